/*
 * Holds a byte array parsed from the data source's cfg_factory= property, a list of
 * comma-separated integers, and gives it back as a joined string or as two single signed bytes.
 * load must run first; until then, or when the property is empty, the accessors return -1 or a
 * not-loaded marker.
 */
package com.bellevio.bradio;

public class FactorySettings {

    private byte[] factoryBytes = null;

    public int getByteAt60() {
        if(factoryBytes != null && factoryBytes.length > 60) {
            // The signed byte is returned, so a stored 200 comes back as -56.
            return factoryBytes[60];
        }
        return -1;
    }

    public int getByteAt99() {
        if(factoryBytes != null && factoryBytes.length > 99) {
            return factoryBytes[99];
        }
        return -1;
    }

    public String join(String separator) {
        StringBuffer sb = new StringBuffer();
        if(factoryBytes != null) {
            // Values are joined in signed form, so the input "1,200" rejoins as "1,-56".
            for (int i = 0; i < factoryBytes.length; i++) {
                sb.append(factoryBytes[i]);
                if (i != factoryBytes.length - 1) {
                    sb.append(separator);
                }
            }
        } else {
            sb.append(">> Factory Settings Not Loaded <<");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return join(",");
    }

    public void load(RadioDataSource source) {
        String value = source.getProperty("cfg_factory=");
        // Cleared first, so an empty read leaves the settings reported as not loaded instead of
        // keeping earlier bytes.
        factoryBytes = null;
        if(value != null && !value.isEmpty()) {
            String[] parts = value.split(",");
            factoryBytes = new byte[parts.length];
            for (int i = 0; i < parts.length; i++) {
                try {
                    // Masking keeps only the low 8 bits, so 256 is stored as 0. A part that fails
                    // to parse is skipped and its slot stays 0, which keeps later indexes in
                    // place.
                    factoryBytes[i] = (byte) (Integer.parseInt(parts[i]) & 0xff);
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
        }
    }
}
