/*
 * Holds the header values of a SAF-T audit file and renders them as an XML Header block. The
 * HeaderRouter's handlers fill it one setter at a time as parsed header text arrives, and toXml
 * reads the fields directly once they are set, so the private getters play no part in building the
 * output.
 */
package unnamed;

import java.io.Serializable;

public final class HeaderData
		implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Like every field that toXml reads through toString(), this one must be non-null before toXml
	 * runs, or a NullPointerException is thrown.
	 */
	private String taxRegistrationNumber;
	private String taxEntity;
	/**
	 * This is the only field that toXml appends without calling toString(), so an unset version
	 * becomes the text "null" inside AuditFileVersion instead of an exception.
	 */
	private String auditFileVersion;
	private String softwareCertificateNumber;
	private String fiscalYear;
	private String startDate;
	private String endDate;
	private String currencyCode;
	private String dateCreated;
	
	/**
	 * Builds a string with the header data
	 * @return header existing values wrapped in XML tags
	 */
	public final String toXml() {

		// The elements are written in a fixed order, whatever order the setters were called in.
		// Each element sits on its own line ended by XmlFormat.lineSeparator, so the result also
		// ends with a separator after the closing Header tag.
		final StringBuilder header = new StringBuilder();

		header.append("<Header>");
		header.append(XmlFormat.lineSeparator);
		header.append("<eFaturaMDVersion>");
		// This version element is a fixed literal that no field sets, so every header produced
		// here carries the same value.
		header.append("0.0.1");
		header.append("</eFaturaMDVersion>");
		header.append(XmlFormat.lineSeparator);
		header.append("<AuditFileVersion>");
		header.append(this.auditFileVersion);
		header.append("</AuditFileVersion>");
		header.append(XmlFormat.lineSeparator);
		header.append("<TaxRegistrationNumber>");
		header.append(this.taxRegistrationNumber.toString());
		header.append("</TaxRegistrationNumber>");
		header.append(XmlFormat.lineSeparator);
	  header.append("<FiscalYear>");
		header.append(this.fiscalYear.toString());
		header.append("</FiscalYear>");
		header.append(XmlFormat.lineSeparator);
		header.append("<StartDate>");
		header.append(this.startDate.toString());
		header.append("</StartDate>");
		header.append(XmlFormat.lineSeparator);
		header.append("<EndDate>");
		header.append(this.endDate.toString());
		header.append("</EndDate>");
		header.append(XmlFormat.lineSeparator);
		header.append("<CurrencyCode>");
		header.append(this.currencyCode.toString());
		header.append("</CurrencyCode>");
		header.append(XmlFormat.lineSeparator);
		header.append("<DateCreated>");
		header.append(this.dateCreated.toString());
		header.append("</DateCreated>");
		header.append(XmlFormat.lineSeparator);
		header.append("<TaxEntity>");
		header.append(this.taxEntity.toString());
		header.append("</TaxEntity>");
		header.append(XmlFormat.lineSeparator);
		header.append("<SoftwareCertificateNumber>");
		header.append(this.softwareCertificateNumber.toString());
		header.append("</SoftwareCertificateNumber>");
		header.append(XmlFormat.lineSeparator);
		header.append("</Header>");
		header.append(XmlFormat.lineSeparator);

		return header.toString();
	}

	private String getTaxRegistrationNumber() {

		return this.taxRegistrationNumber;
	}

	public final void setTaxRegistrationNumber(String taxRegistrationNumber) {
		this.taxRegistrationNumber = taxRegistrationNumber;
	}

	private String getTaxEntity() {
	
		return this.taxEntity;
	}

	public final void setTaxEntity(String taxEntity) {
		this.taxEntity = taxEntity;
	}

	private String getAuditFileVersion() {
		return this.auditFileVersion;
	}

	public final void setAuditFileVersion(String auditFileVersion) {
		this.auditFileVersion = auditFileVersion;
	}

	private String getSoftwareCertificateNumber() {
		return this.softwareCertificateNumber;
	}

	public final void setSoftwareCertificateNumber
		(String softwareCertificateNumber) {
	
		this.softwareCertificateNumber = softwareCertificateNumber;
	}

	private String getFiscalYear() {
	  
		return this.fiscalYear;
	}

	public final void setFiscalYear(String fiscalYear) {
	
		this.fiscalYear = fiscalYear;
	}

	private String getStartDate() {
	
		return this.startDate;
	}

	public final void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	private String getEndDate() {

		return this.endDate;
	}

	public final void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	private String getCurrencyCode() {
		return this.currencyCode;
	}

	public final void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	private String getDateCreated() {
		return this.dateCreated;
	}

	public final void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
}
