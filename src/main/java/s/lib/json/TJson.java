/*
 * Wraps one Gson JsonObject and offers typed add, get and remove methods by member name, plus
 * forms taking an ITJsonEnumKey or Enum whose name() is used as the member name. Absent members
 * and JSON null give a fixed fallback instead of an exception: null for objects, -1 for int and
 * long, -1f for float, 0 for byte and double, false for boolean, and the text "NULL" for enums.
 * Each remove method reads through its getter and then deletes the member in a finally block.
 * Nested objects and arrays are exposed as TJson and TJsonArray wrappers around the same Gson
 * elements, and TJsonArray shares PRETTY_PARSER for its pretty output.
 */
package s.lib.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.PrintStream;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class TJson {
    /**
     * Shared Gson with pretty printing, also used by TJsonArray.toPretty.
     */
    public static final Gson PRETTY_PARSER = new GsonBuilder().setPrettyPrinting().create();

    /**
     * All accessors read and write this object directly; the JsonObject constructor wraps the
     * given object, so a change through either one shows in the other.
     */
    private final JsonObject _transfer;

    /**
     * When true, toString returns the indented form instead of compact JSON.
     */
    private boolean _showPretty = false;
    @Override
    public String toString() {
        if (_showPretty) {
            return toPretty();
        }
        return _transfer.toString();
    }
    
    public String toPretty() {
        return PRETTY_PARSER.toJson(_transfer);
    }

    public TJson() {
        this(new JsonObject());
    }
    
    /**
     * The text's top-level value must be an object; an array or primitive fails at
     * getAsJsonObject.
     */
    public TJson(String json_) {
        this(new JsonParser().parse(json_).getAsJsonObject());
    }

    public TJson(JsonObject jsonObject_) {
        _transfer = jsonObject_;
    }

    public final void setShowPretty(boolean showPretty_) {
        _showPretty = showPretty_;
    }
    /**
     * Merges rather than replaces: members in the text overwrite same-named ones, and the others
     * are kept.
     */
    public void load(String json_) {
        for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(json_).getAsJsonObject().entrySet()) {
            _transfer.add(entry.getKey(), entry.getValue());
        }
    }

    public final JsonElement getElement() {
        return _transfer;
    }

    public int size() {
        return _transfer.entrySet().size();
    }
    
    /**
     * Primitives are stored as their bare text, so strings lose their quotes, while objects,
     * arrays and JSON null keep their JSON text; for example {"a":"x","b":[1]} gives a=x and
     * b=[1].
     */
    public HashMap<String,String> toHashMap() {
        final HashMap<String,String> tmap = new HashMap<>();
        _transfer.entrySet().forEach(new Consumer<Map.Entry<String, JsonElement>>() {
            @Override public void accept(Map.Entry<String, JsonElement> t_) {
                tmap.put(t_.getKey(), t_.getValue().isJsonPrimitive() ? t_.getValue().getAsString() : t_.getValue().toString());
            }
        });
        return tmap;
    }
    
    ///// Strings
    public final void addString(String name_, String string_) {
        _transfer.addProperty(name_, string_);
    }

    public final String getString(String name_) {
        JsonElement element = _transfer.get(name_);
        if (element != null && !(element instanceof JsonNull)) {
            return element.getAsString();
        }
        return null;
    }
    
    /**
     * The finally block removes the member even when reading it throws, for example on a value of
     * the wrong kind, and it runs after the value has been computed.
     */
    public final String removeString(String name_) {
        try {
            return getString(name_);
        } finally {
            _transfer.remove(name_);
        }
    }

    // Integers
    public final void addInt(String name_, int int_) {
        _transfer.addProperty(name_, int_);
    }

    /**
     * -1 is also what a stored -1 returns, so absence cannot be told apart from that value.
     */
    public final int getInt(String name_) {
        JsonElement element = _transfer.get(name_);
        if (element != null && !(element instanceof JsonNull)) {
            return element.getAsInt();
        }
        return -1;
    }

    public final int removeInt(String name_) {
        try {
            return getInt(name_);
        } finally {
            _transfer.remove(name_);
        }
    }

    // Longs    
    public final void addLong(String name_, long long_) {
        _transfer.addProperty(name_, long_);
    }

    public final long getLong(String name_) {
        JsonElement element = _transfer.get(name_);
        if (element != null && !(element instanceof JsonNull)) {
            return element.getAsLong();
        }
        return -1L;
    }

    public final long removeLong(String name_) {
        try {
            return getLong(name_);
        } finally {
            _transfer.remove(name_);
        }
    }

    // Booleans
    public final void addBoolean(String name_, boolean boolean_) {
        _transfer.addProperty(name_, boolean_);
    }

    public final boolean getBoolean(String name_) {
        JsonElement element = _transfer.get(name_);
        if (element != null && !(element instanceof JsonNull)) {
            return element.getAsBoolean();
        }
        return false;
    }

    public final boolean removeBoolean(String name_) {
        try {
            return getBoolean(name_);
        } finally {
            _transfer.remove(name_);
        }
    }

    // Instant
    public final void addInstant(String name_, Instant instant_) {
        // Instant.toString writes ISO-8601 text that Instant.parse in getInstant reads back.
        _transfer.addProperty(name_, instant_ == null ? "null" : instant_.toString());
    }

    public final Instant getInstant(String name_) {
        JsonElement element = _transfer.get(name_);
        // addInstant writes a null instant as the text "null"
        if (element != null && !(element instanceof JsonNull) && !element.getAsString().equals("null")) {
            return Instant.parse(element.getAsString());
        }
        return null;
    }

    public final Instant removeInstant(String name_) {
        try {
            return getInstant(name_);
        } finally {
            _transfer.remove(name_);
        }
    }

//############################ Byte

    public final void addByte(ITJsonEnumKey key_, byte byte_) {
        addByte(key_.name(), byte_);
    }
    
    public final void addByte(String name_, byte byte_) {
        _transfer.addProperty(name_, byte_);
    }
    
    public final byte getByte(ITJsonEnumKey key_) {
        return getByte(key_.name());
    }

    public final byte getByte(String name_) {
        JsonElement element = _transfer.get(name_);
        if (element != null && !(element instanceof JsonNull)) {
            return element.getAsByte();
        }
        return 0;
    }

    public final byte removeByte(String name_) {
        try {
            return getByte(name_);
        } finally {
            _transfer.remove(name_);
        }
    }

//################### Timestamp
    
    public Timestamp getTimestamp(String name_) {
        JsonElement element = _transfer.get(name_);
        if (element != null && !(element instanceof JsonNull)) {
            // toString gives the quoted JSON text; an ISO value shaped like "yyyy-mm-ddThh:mm:ssZ"
            // becomes yyyy-mm-dd hh:mm:ss, the form Timestamp.valueOf requires.
            return Timestamp.valueOf(element.toString()
                    .replace("T", " ")
                    .replace("Z", "")
                    .replace("\"", ""));
        }
        return null;
    }

    public Timestamp removeTimestamp(String name_) {
        try {
            return getTimestamp(name_);
        } finally {
            _transfer.remove(name_);
        }
    }

    // doubles
    public final void addDouble(String name_, double value_) {
        // Stored as a JSON string; getDouble still works because Gson's getAsDouble parses a
        // string primitive.
        addString(name_, Double.toString(value_));
    }
    
    public double getDouble(String name_) {
        JsonElement element = _transfer.get(name_);
        if (element != null && !(element instanceof JsonNull)) {
            return element.getAsDouble();
        }
        return 0.0;
    }
    
    public double removeDouble(String name_) {
        try {
            return getDouble(name_);
        } finally {
            _transfer.remove(name_);
        }
    }    
    
    // LocalDates
    
    public LocalDate getLocalDate(String name_) {
        JsonElement element = _transfer.get(name_);
        if (element != null && !(element instanceof JsonNull)) {
            // After the quotes are stripped, the text must be an ISO date, yyyy-mm-dd.
            return LocalDate.parse(element.toString().replace("\"", ""));
        }
        return null;        
    }
    
    public LocalDate removeLocalDate(String name_) {
        try {
            return getLocalDate(name_);
        } finally {
            _transfer.remove(name_);
        }
    }
    
    // arrays    
    public void addArray(ITJsonEnumKey key_, TJsonArray array_) {
        addArray(key_.name(), array_);
    }
    
    public void addArray(String name_, TJsonArray array_) {
        _transfer.add(name_, array_.getJsonArray());
    }
    
    public TJsonArray getArray(ITJsonEnumKey key_) {
        return getArray(key_.name());
    }
    
    /**
     * Returns null when the member is absent; otherwise it wraps the same Gson array, so changes
     * made through the wrapper show in this object.
     */
    public TJsonArray getArray(String name_) {
        JsonArray asJsonArray = _transfer.getAsJsonArray(name_);
        return asJsonArray == null ? null : new TJsonArray(asJsonArray);
    }
    
    public TJsonArray removeArray(String name_) {
        try {
            return getArray(name_);
        } finally {
            _transfer.remove(name_);
        }
    }
    
    public JsonArray getJsonArray(String name_) {
        JsonElement element = _transfer.get(name_);
        if (element != null && !(element instanceof JsonNull)) {
            return element.getAsJsonArray();
        }
        return null;
    }
    
    public JsonArray removeJsonArray(String name_) {
        try {
            return getJsonArray(name_);
        } finally {
            _transfer.remove(name_);
        }
    }
    
    // JSons
    public void addTJson(ITJsonEnumKey key_, TJson json_) {
        addTJson(key_.name(), json_);
    }
    
    public void addTJson(String name_, TJson json_) {
        _transfer.add(name_, json_._transfer);
    }
    
    public TJson getTJson(ITJsonEnumKey key_) {
        return getTJson(key_.name());
    }
    
    /**
     * Returns null when the member is absent; otherwise the returned TJson wraps this member's own
     * object, so edits made through it show here.
     */
    public TJson getTJson(String name_) {
        JsonObject element = _transfer.getAsJsonObject(name_);
        return element == null ? null : new TJson(element);
    }
    
    public TJson removeTJson(String name_) {
        try {
            return getTJson(name_);
        } finally {
            _transfer.remove(name_);
        }
    }
    
    public JsonObject getJsonObject(String name_) {
        JsonElement element = _transfer.get(name_);
        if (element != null && !(element instanceof JsonNull)) {
            return element.getAsJsonObject();
        }
        return null;
    }

    /**
     * The member name comes from the first enum's name and the value from the second's; for
     * example addEnum(Field.MODE, Mode.FAST) stores "MODE":"FAST".
     */
    public void addEnum(Enum enumParam, Enum enumValue_) {
        _transfer.addProperty(enumParam.name(), enumValue_.name());
    }

    public String getEnum(Enum enumParam) {
        String str = getString(enumParam.name());
        return str == null ? "NULL" : str;
    }

    public void addEnum(String name_, Enum enum_) {
        _transfer.addProperty(name_, enum_.name());
    }

    public String getEnum(String name_) {
        String str = getString(name_);
        return str == null ? "NULL" : str;
    }
    
    public String removeEnum(String name_) {
        String str = removeString(name_);
        return str == null ? "NULL" : str;
    }
    
    public void addObject(String name_, Object obj_) {
        // Não armazena nada aqui
    }

    public Object getObject(String name_) {
        return null;
    }

    public Object removeObject(String name_) {
        return null;
    }

    /**
     * The entries are copied first because removing members while iterating the live entry set
     * would disturb that iteration.
     */
    public void clear() {
        new ArrayList<>(_transfer.entrySet()).forEach(e -> _transfer.remove(e.getKey()));
    }

    /**
     * value_ must not be null, since it is turned into text here; getFloat reads it back with
     * Float.valueOf.
     */
    public void addFloat(String name_, Float value_) {
        addString(name_, value_.toString());
    }
    
    public float getFloat(String name_) {
        String str = getString(name_);
        // Float.valueOf throws NumberFormatException when the stored text is not a number.
        return str == null ? -1f : Float.valueOf(str);
    }
    
    public float removeFloat(String name_) {
        try {
            return getFloat(name_);
        } finally {
            _transfer.remove(name_);
        }
    }
    
    public void addElement(String name_, JsonElement element_) {
        _transfer.add(name_, element_);
    }
    
    public JsonElement getElement(String name_) {
        return _transfer.get(name_);
    }
    
    public final JsonElement removeElement(String name_) {
        return _transfer.remove(name_);
    }

    /**
     * Prints the pretty text one line at a time, each piece keeping its newline, and then prints
     * the last line without adding a trailing newline.
     */
    public void printPretty(PrintStream out) {
        int index;
        String data = toPretty();
        while (data.contains("\n")) {
            index = data.indexOf("\n")+1;
            out.print(data.substring(0,index));
            data = data.substring(index);
        }
        out.print(data);
    }
}
