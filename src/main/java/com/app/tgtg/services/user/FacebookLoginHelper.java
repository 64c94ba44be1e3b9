/*
 * Connects a Facebook LoginButton to a CompleteListener and turns a Facebook login into a token,
 * name and email. The constructor creates a CallbackManager, requests the email and public_profile
 * read permissions, signs out any current Facebook session and registers the button callback. A
 * successful Facebook login is not reported at once: it starts an asynchronous Graph request, and
 * that reply decides between onLoginSuccess and onLoginError. Cancel and error go straight to the
 * listener, and every call is skipped when the listener is null.
 */
package com.app.tgtg.services.user;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONException;

public class FacebookLoginHelper
{
	private LoginButton loginButton;
	private CallbackManager callbackManager;
	private CompleteListener listener;

	public interface CompleteListener
	{
		void onLoginSuccess(String token, String name, String email);

		void onLoginCancel();

		void onLoginError();
	}

	public FacebookLoginHelper(LoginButton loginButton, CompleteListener listener)
	{
		this.listener = listener;
		this.loginButton = loginButton;
		setupLogin();
	}

	private void setupLogin()
	{
		callbackManager = CallbackManager.Factory.create();

		loginButton.setReadPermissions(Arrays.asList("email", "public_profile"));

		// Signing out first means pressing the button starts a new login instead of reusing an
		// existing Facebook session.
		LoginManager.getInstance().logOut();
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>()
		{
			@Override
			public void onSuccess(LoginResult loginResult)
			{
				// Read now so the Graph reply callback can hand it to onLoginSuccess.
				final String token = loginResult.getAccessToken().getToken();
				GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (user, response) -> {
					try
					{
						// The listener hears about success only when this check passes and user
						// is non-null. Otherwise it hears of an error.
						if (response.getError() == null && user != null)
						{
							// getString throws JSONException when the reply has no name; that
							// exception is only logged below, so the listener then gets no
							// callback at all.
							String name = user.getString("name");
							// Stays empty when the reply carries no email field.
							String email = "";
							if (user.has("email"))
							{
								email = user.optString("email");
							}

							if (listener != null)
							{
								listener.onLoginSuccess(token, name, email);
							}
						}
						else if (listener != null)
						{
							listener.onLoginError();
						}
					}
					catch (JSONException e)
					{
						Crashlytics.logException(e);
					}
				});

				Bundle parameters = new Bundle();
				// Asks the Graph API for just the two fields the callback reads.
				parameters.putString("fields", "name,email");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel()
			{
				if (listener != null)
				{
					listener.onLoginCancel();
				}
			}

			@Override
			public void onError(FacebookException exception)
			{
				if (listener != null)
				{
					listener.onLoginError();
				}
			}
		});
	}

	public CallbackManager getCallbackManager()
	{
		return callbackManager;
	}
}
