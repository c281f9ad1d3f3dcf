package com.pelridor.xchat_core.initial;

public class FaceComponent implements java.io.Serializable {
    private String zipUrl;
    private int version;

    public String getZipUrl() {
        return zipUrl;
    }

    public int getVersion() {
        return version;
    }
}
