// Stand-in for Google Play services places' GeoDataClient: autocomplete and look-up by id over the small list of
// places in PlacesData instead of Google's servers. Answers are real play-services-tasks Tasks.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoDataClient {

    private static final int MAX_PREDICTIONS = 5;
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+");
    private static List<Place> places;

    GeoDataClient() {
    }

    /**
     * Places of the filter's kind where every word of the query begins a word of "name, area"
     * (ignoring case and accents); those inside the bounds come first, then those whose name the
     * query begins, then by name. At most five.
     */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds, AutocompleteFilter filter) {
        List<String> queryWords = words(query);
        List<Place> found = new ArrayList<>();
        List<int[][]> foundMatches = new ArrayList<>();
        for (Place place : places()) {
            int[][] matches = queryWords.isEmpty() || !ofKind(place, filter) ? null : match(queryWords, place.getFullText());
            if (matches != null) {
                found.add(place);
                foundMatches.add(matches);
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) order.add(i);
        Comparator<Integer> inBoundsFirst = Comparator.comparing(i -> bounds == null || !bounds.contains(found.get(i).getLatLng()));
        order.sort(inBoundsFirst.thenComparing(i -> foundMatches.get(i)[0][0] != 0).thenComparing(i -> found.get(i).getFullText()));
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (int i : order.subList(0, Math.min(MAX_PREDICTIONS, order.size()))) {
            predictions.add(new AutocompletePrediction(found.get(i), foundMatches.get(i)));
        }
        return Tasks.forResult(new AutocompletePredictionBufferResponse(predictions));
    }

    /** Fails when an id is not one of PlacesData's. */
    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        List<Place> result = new ArrayList<>();
        for (String id : placeIds) {
            Place place = null;
            for (Place candidate : places()) {
                if (candidate.id.equals(id)) place = candidate;
            }
            if (place == null) {
                return Tasks.forException(new IllegalArgumentException("Unknown place id: " + id));
            }
            result.add(place);
        }
        return Tasks.forResult(new PlaceBufferResponse(result));
    }

    private static boolean ofKind(Place place, AutocompleteFilter filter) {
        if (filter == null || filter.typeFilter == AutocompleteFilter.TYPE_FILTER_NONE) return true;
        // Any filter other than none or regions, such as the SDK's cities or address filters, lets
        // every place through here instead of narrowing the results.
        return filter.typeFilter != AutocompleteFilter.TYPE_FILTER_REGIONS || place.kind.equals("region");
    }

    /** Where each query word begins a word of the text, or null if one does not. */
    private static int[][] match(List<String> queryWords, String text) {
        String folded = fold(text);
        int[][] matches = new int[queryWords.size()][];
        for (int q = 0; q < queryWords.size(); q++) {
            Matcher word = WORD.matcher(folded);
            while (word.find() && matches[q] == null) {
                if (word.group().startsWith(queryWords.get(q))) {
                    matches[q] = new int[]{word.start(), word.start() + queryWords.get(q).length()};
                }
            }
            if (matches[q] == null) return null;
        }
        return matches;
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        Matcher word = WORD.matcher(fold(text == null ? "" : text));
        while (word.find()) words.add(word.group());
        return words;
    }

    /** Lower case without accents, keeping each character's place ("Zürich" gives "zurich", "Nørrebro" "norrebro"). */
    private static String fold(String text) {
        StringBuilder folded = new StringBuilder();
        for (char c : text.toCharArray()) {
            String base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
            folded.append(Character.toLowerCase(base.charAt(0)));
        }
        return folded.toString().replace('ø', 'o').replace('æ', 'a');
    }

    /** Read once from PlacesData.CSV: id;name;area;kind;latitude;longitude, one place a line. */
    private static synchronized List<Place> places() {
        if (places == null) {
            List<Place> read = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new StringReader(PlacesData.CSV))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (line.isEmpty()) continue;
                    String[] fields = line.split(";");
                    read.add(new Place(fields[0], fields[1], fields[2], fields[3], new LatLng(Double.parseDouble(fields[4]), Double.parseDouble(fields[5]))));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = Collections.unmodifiableList(read);
        }
        return places;
    }
}
