/*
 * Android view for the welcome screen. It inflates the layout into itself, shows the greeting,
 * name and an animated member count, and plays a bundled video on a TextureView through a
 * MediaPlayer. The presenter drives what it shows. It calls back to the presenter when it is
 * attached, when the count animation ends (which reveals the button) and when continue is tapped.
 * The MediaPlayer is its only owned resource. It is created when the surface becomes available and
 * released when the surface goes away or continue is tapped.
 */
package com.app.tgtg.activities.welcome;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.tgtg.R;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.text.NumberFormat;

/**
 * Welcome screen view
 */
public class WelcomeView extends FrameLayout implements WelcomeContract.View {

    @BindView(R.id.tvHello)
    TextView tvHello;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.animation)
    TextureView animation;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.totalNumber)
    TickerView totalNumber;

    @BindView(R.id.btnContinue)
    Button btnContinue;

    /**
     * Must be set through setPresenter before the view is attached, because onAttachedToWindow and
     * the animation callback use it.
     */
    private WelcomeContract.Presenter presenter;
    private Context context;
    /**
     * Made once in setupViews. showTotal adds it to or removes it from the ticker, so only an
     * animated total reaches onAnimationEnded.
     */
    private Animator.AnimatorListener animatorListener;
    /**
     * Null whenever no video is playing. releasePlayer puts it back to null, so a later release
     * call does nothing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Points at the bundled raw video; setupSurface sets it before any player is created.
     */
    private Uri videoUri;

    public WelcomeView(@NonNull Context context) {
        super(context);
        this.context = context;

        setupViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.presenter.onViewAttached();
    }

    public void setupViews() {
        // Inflates the layout with this FrameLayout as its parent; ButterKnife then fills the
        // @BindView fields from that layout.
        inflate(context, R.layout.welcome_screen, this);
        ButterKnife.bind(this);

        // set up the total number view
        totalNumber.setCharacterLists(TickerUtils.provideNumberList());
        totalNumber.setTypeface(ResourcesCompat.getFont(context, R.font.source_sans_pro_black));
        totalNumber.setAnimationInterpolator(new DecelerateInterpolator());

        // animation Listeners
        this.animatorListener = new AnimatorListenerBuilder().setEndBehavior(this::onAnimationEnded);
    }

    private void onAnimationEnded(Animator animator) {
        presenter.scheduleButtonReveal();
    }

    @Override
    public void setupSurface() {
        // setup the video thing
        videoUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.welcome_video);

        animation.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Any earlier player is released first, so a surface that comes back never leaves
                // two players running.
                releasePlayer();
                setupVideo(surface);
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // not used
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // not used
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player stops with its surface; returning true lets TextureView release the
                // SurfaceTexture.
                releasePlayer();
                return true;
            }
        });

    }

    public void setupVideo(SurfaceTexture surface) {
        mediaPlayer = MediaPlayer.create(context, videoUri);
        // The player draws into a Surface wrapped around the TextureView's texture.
        mediaPlayer.setSurface(new Surface(surface));
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(this::onVideoCompleted);
        mediaPlayer.setOnPreparedListener(this::onVideoPrepared);
    }

    private void onVideoCompleted(MediaPlayer player) {
        // When the video reaches its end it seeks to 4500 ms and plays again, so every run after
        // the first replays only the part from 4.5 s onward.
        mediaPlayer.seekTo(4500);
        mediaPlayer.start();
    }

    private void onVideoPrepared(MediaPlayer player) {
        mediaPlayer.start();
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // Setting the field to null after release guards against stopping a player that was
            // already released.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void setName(String name) {
        tvName.setText(name);
    }

    @Override
    public void showTotal(long total, boolean playAnimation) {
        // An animated update runs for 500 ms and registers the end listener. A silent update
        // removes the listener, so the end of that update does not reveal the button.
        if (playAnimation) {
            totalNumber.setAnimationDuration(500);
            totalNumber.addAnimatorListener(animatorListener);
        } else {
            totalNumber.removeAnimatorListener(animatorListener);
        }
        // The count is formatted with grouping for the default locale; in a US locale 12345
        // becomes "12,345".
        totalNumber.setText(NumberFormat.getInstance().format(total));
    }

    @Override
    public void setDescription(int text) {
        description.setText(context.getString(text));
    }

    @Override
    public void setHello(int text) {
        tvHello.setText(context.getString(text));
    }

    @Override
    public void setPresenter(WelcomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showContinueButton() {
        btnContinue.setVisibility(VISIBLE);
    }

    @OnClick(R.id.btnContinue)
    void continueClicked(Button button) {
        // The video is stopped before navigating, so it does not keep playing behind the next
        // screen.
        releasePlayer();
        this.presenter.onContinueClicked();
    }

    @Override
    public boolean hasLocationPermission() {
        // Only fine location counts here; a coarse-only grant returns false and sends the user to
        // the GPS screen.
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
