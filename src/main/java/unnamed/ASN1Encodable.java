package unnamed;

/**
 * Marker interface of the ASN.1 string types (BIT STRING, NumericString, IA5String, GeneralString).
 */
public interface ASN1Encodable {
}
