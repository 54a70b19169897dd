package threat;

/**
 * The key and IV, as hex text, that decrypt the encrypted dex; read from the server's JSON.
 */
public class CipherParams {
    private String key;
    private String iv;

    public String getKey() {
        return key;
    }

    public String getIv() {
        return iv;
    }
}
