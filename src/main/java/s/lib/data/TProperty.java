/*
 * Loads a Java properties file, optionally AES-encrypted, into one map, and tracks in a second map
 * only the entries the program reads, sets or defaults, so that save writes back just those. Reads
 * go through getProperty, which checks the used map first and then copies any loaded value into
 * it; the typed getters and the default forms build on that. Keys starting with "*" and keys
 * listed under "persistences" are copied into the used map at load time whether or not they are
 * read. save rewrites the persistences list and then writes the used map to the same path,
 * encrypted when a key was given.
 */
package s.lib.data;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TProperty {
    public static final String AES = "AES";

    /**
     * Everything read from the file, whether or not the program asks for it; keys() returns the
     * keys sorted in natural order through a TreeSet, which requires all keys to be mutually
     * comparable strings.
     */
    private final Properties propsLoaded = new Properties() {
        @Override
        public synchronized Enumeration<Object> keys() {
            return Collections.enumeration(new TreeSet<>(super.keySet()));
        }
    };

    /**
     * The map that save writes out; filled by reads, defaults, setters and the load-time rules.
     */
    private final Properties propsUsed = new Properties() {
        @Override
        public synchronized Enumeration<Object> keys() {
            return Collections.enumeration(new TreeSet<>(super.keySet()));
        }
    };

    private final String _name;
    private boolean _useDefault;
    /**
     * When false, every loaded entry is copied into the used map at load, so save writes the whole
     * file back.
     */
    private boolean _storeOnlyUsed;

    /**
     * AES key text; when non-null both reading and writing go through the encrypted path, and save
     * writes even when _useDefault is set.
     */
    private final String _key;
    
    @Override
    public String toString() {
        return "Property " + _name +", loaded "+propsLoaded.size()+", used "+propsUsed.size();
    }
    
    public TProperty(String configFile_) {
        this(configFile_, false);
    }

    public TProperty(String configFile_, boolean useDefault_) {
        this(configFile_, useDefault_, true, null);
    }

    /**
     * With useDefault_ true nothing is read and both maps start empty. The key's String.getBytes()
     * result is the raw AES key, so its byte length must be a valid AES key size such as 16, 24 or
     * 32.
     */
    public TProperty(String configFile_, boolean useDefault_, boolean storeOnlyUsed_, String key_) {
        _useDefault = useDefault_;
        _name = configFile_;
        _storeOnlyUsed = storeOnlyUsed_;
        _key = key_;

        if (!_useDefault) {
            if (key_ != null) {
                Path path = Paths.get(_name);
                try {
                    byte[] data = Files.readAllBytes(path);
                    byte[] propertiesB = decryptAES(data, key_.getBytes());
                    load(new ByteArrayInputStream(propertiesB));
                } catch (Exception ex) {
                    // A missing file, a wrong key or bad ciphertext is only logged, leaving both
                    // maps empty.
                    Logger.getLogger(TProperty.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                FileInputStream fis = null;
                File file = new File(configFile_);
                try {
                    fis = new FileInputStream(file);
                } catch (FileNotFoundException ex) {
                    System.err.println("Properties file not found.");
                }
                // A missing plain file passes null here, which load ignores, so the object starts
                // empty instead of failing.
                load(fis);
            }
        }
    }

    private void load(InputStream fis) {
        if (fis != null) {
            // try-with-resources closes the stream after loading, including the one opened by the
            // constructor.
            try (fis) {
                propsLoaded.load(new InputStreamReader(fis, Charset.forName("UTF-8")));
                if (!_storeOnlyUsed) {
                    propsUsed.putAll(propsLoaded);
                }
                Set<Map.Entry<Object, Object>> entrySet = propsLoaded.entrySet();
                // Keys that start with "*" are always carried into the used map, so they survive
                // save even if never read.
                entrySet.stream().filter((entry) -> (entry.getKey().toString().startsWith("*")))
                        .forEachOrdered((entry) -> {
                            propsUsed.put(entry.getKey(), entry.getValue());
                        });

                String persistences = propsLoaded.getProperty("persistences");
                if (persistences != null) {
                    // The list is the one save writes, e.g. "a;b;"; split drops the trailing empty
                    // piece, giving the names a and b. Listed names that are absent from the file
                    // are skipped.
                    String[] persistencesArray = persistences.split(";");
                    for (String key : persistencesArray) {
                        String property = propsLoaded.getProperty(key);
                        if (property != null) {
                            setPropertyPersistent(key, property);
                        }
                    }
                }
            } catch (IOException ex) {
                throw new RuntimeException("Exception on TRedesign - Inicialização de Properties 2", ex);
            }
        }
    }

    /**
     * An absent key gives false and, unlike the overload with a default, records nothing for save.
     */
    public boolean getPropertyAsBoolean(String propertyName_) {
        String bol = getProperty(propertyName_);
        if (bol == null) {
            return false;
        } else {
            return Boolean.valueOf(bol);
        }
    }

    public boolean getPropertyAsBoolean(String propertyName_, boolean defaultValue_) {
        String bol = getProperty(propertyName_);
        if (bol == null) {
            // Recording the default makes save write it, so the file gains the entry after the
            // first run.
            propsUsed.put(propertyName_, "" + defaultValue_);
            return defaultValue_;
        } else {
            return Boolean.valueOf(bol);
        }
    }

    public int getPropertyAsInteger(String propertyName_, int defaultValue_) {
        String p = getProperty(propertyName_);
        if (p == null) {
            propsUsed.put(propertyName_, "" + defaultValue_);
            return defaultValue_;
        } else {
            // Integer.valueOf throws NumberFormatException when the stored text is not a whole
            // number.
            return Integer.valueOf(p);
        }
    }

    public String getProperty(String propertyName_, String defaultValue_) {
        String prop = getProperty(propertyName_);
        if (prop == null) {
            // defaultValue_ must not be null when the key is absent, because Properties rejects
            // null values.
            propsUsed.put(propertyName_, defaultValue_);
            return defaultValue_;
        } else {
            return prop;
        }
    }

    /**
     * Checks the used map first, so values from setProperty or earlier defaults win over the file.
     * A value found only in the loaded map is copied over; for example, with a=1 and b=2 in the
     * file and only a read, the saved file holds a=1 and no b.
     */
    public String getProperty(String propertyName_) {
        String prop = propsUsed.getProperty(propertyName_);
        if (prop == null) {
            String load = propsLoaded.getProperty(propertyName_);
            if (load != null) {
                propsUsed.put(propertyName_, load);
            }
            return load;
        } else {
            return prop;
        }
    }

    public void setProperty(String propertyName_, String value_) {
        propsUsed.put(propertyName_, value_);
    }

    /**
     * Names that save lists under "persistences", so load marks them persistent again on the next
     * run.
     */
    final Set<String> _persistences = new HashSet<>();

    public void setPropertyPersistent(String propertyName_, String value_) {
        _persistences.add(propertyName_);
        propsUsed.put(propertyName_, value_);
    }

    /**
     * Only drops the name from the list; its value stays in the used map and is still saved.
     */
    public void removePropertyPersistent(String propertyName_) {
        _persistences.remove(propertyName_);
    }

    public void save() {
        if (!_persistences.isEmpty()) {
            // Builds "name;" for each entry, in HashSet iteration order, so the list order is not
            // fixed.
            String persistences = "";
            for (String str : _persistences) {
                persistences += (str + ';');
            }
            propsUsed.setProperty("persistences", persistences);
            // Also written into the loaded map so later reads of "persistences" see the current
            // list.
            propsLoaded.setProperty("persistences", persistences);
        }

        if (_key != null) {
            try {
                StringWriter propertiesData = new StringWriter();
                // The encrypted form is the normal properties text, encoded as UTF-8 before
                // encryption, matching the UTF-8 reader used in load.
                propsUsed.store(propertiesData, null);
                byte[] encryptedBytes = encryptAES(propertiesData.toString().getBytes("UTF-8"), _key.getBytes());
                Path path = Paths.get(_name);
                Files.write(path, encryptedBytes);
            } catch (Exception ex) {
                Logger.getLogger(TProperty.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            try {
                // Creates missing parent directories so that a first save to a new path succeeds.
                File f = new File(_name).getParentFile();
                if (f != null && !f.exists()) {
                    f.mkdirs();
                }
                if (!_useDefault) {
                    try (FileOutputStream fos = new FileOutputStream(_name)) {
                        propsUsed.store(fos, "Não edite este arquivo com o programa aberto.");
                    }
                }
            } catch (IOException ex) {
                throw new RuntimeException("Exception on TXRProperty - Salvamento de Properties.", ex);
            }
        }
    }

    /**
     * Affects only the loaded map: getProperty sees the value unless the used map already has that
     * key, and save writes it only after it has been read.
     */
    public void setPropertyLoaded(String key_, String value_) {
        propsLoaded.setProperty(key_, value_);
    }

    /**
     * Walks the loaded entries only, not values set or defaulted since load.
     */
    public void forEach(BiConsumer loader_) {
        propsLoaded.forEach(loader_);
    }

    /**
     * Uses the provider's default mode and padding for the plain "AES" transformation, the same as
     * encryptAES, so files written by save can be read back with the same key.
     */
    public static byte[] decryptAES(byte[] source_, byte[] key_) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key_, AES));
        return cipher.doFinal(source_);
    }

    public static byte[] encryptAES(byte[] source_, byte[] key_) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key_, AES), cipher.getParameters());
        return cipher.doFinal(source_);
    }
}
