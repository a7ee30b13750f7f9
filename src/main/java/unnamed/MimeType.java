package unnamed;

/**
 * Enumerates supported MIME types, each constant holding its content-type string.
 */
public enum MimeType {

  PDF	("application/pdf"),
  ZIP	("application/zip"),
  X_ZIP_COMPRESSED	("application/x-zip-compressed"),
  TIFF ("image/tiff"),
  JPEG ("image/jpeg");

  private final String mimeType;

  MimeType(final String mimeType) {
    this.mimeType = mimeType;
  }

  private String getMimeType() {
    return mimeType;
  }

  /**
   * Returns the MIME string rather than the constant name, so PDF prints as application/pdf.
   */
  @Override
  public final String toString() {
    return this.getMimeType();
  }
}
