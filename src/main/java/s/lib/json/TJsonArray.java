/*
 * Wraps a Gson JsonArray whose elements are treated as JSON objects, handing each one out as a
 * TJson over the same element so that edits show through. Pretty output reuses TJson's shared
 * Gson.
 */
package s.lib.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Objects;
import java.util.function.Consumer;

public class TJsonArray {
    /**
     * One shared instance; adding to it through addJson or getJsonArray changes it for every user.
     */
    public static final TJsonArray NULL = new TJsonArray();

    private final JsonArray array;

    @Override
    public String toString() {
        return array.toString();
    }
    
    public String toPretty() {
        return TJson.PRETTY_PARSER.toJson(array);
    }

    public TJsonArray(String response) {
        array = new JsonParser().parse(response).getAsJsonArray();
    }

    public TJsonArray() {
        array = new JsonArray();
    }

    public TJsonArray(JsonArray jsonArray_) {
        array = jsonArray_;
    }

    /**
     * The element at index_ must be a JSON object, and the index must lie within 0 to size() minus
     * one.
     */
    public TJson getJson(int index_) {
        return new TJson(array.get(index_).getAsJsonObject());
    }

    public void addJson(TJson json) {
        array.add(json.getElement());
    }
    
    /**
     * Appends array_'s elements to this array; array_ itself is left unchanged.
     */
    public void addJsonArray(TJsonArray array_) {
        for (JsonElement elem : array_.array) {
            this.array.add(elem);
        }
    }

    public JsonArray getJsonArray() {
        return array;
    }
    
    /**
     * Any element that is not an object makes getAsJsonObject throw partway through the walk.
     */
    public final void forEach(final Consumer<TJson> action) {
        Objects.requireNonNull(action);
        array.forEach(new Consumer<JsonElement>() {
            @Override public void accept(JsonElement t) {
                action.accept(new TJson(t.getAsJsonObject()));
            }
        });
    }
    
    public final int size() {
        return array.size();
    }

}
