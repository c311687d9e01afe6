// Stand-in for androidx.media3.common.Format (media3 is not served by the registry): a media format by MIME type.
package androidx.media3.common;

public final class Format {
    public final String sampleMimeType;

    private Format(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }

    public static final class Builder {
        private String sampleMimeType;

        public Builder setSampleMimeType(String sampleMimeType) {
            this.sampleMimeType = sampleMimeType;
            return this;
        }

        public Format build() {
            return new Format(sampleMimeType);
        }
    }
}
