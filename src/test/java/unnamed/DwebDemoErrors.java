package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/** Invalid response bean of DwebDemoAction: the "field: message" errors of the request. */
@XmlRootElement(name = "errors")
@XmlAccessorType(XmlAccessType.FIELD)
public class DwebDemoErrors {
	@XmlElement(name = "error")
	private List<String> errors = new ArrayList<String>();

	public List<String> getErrors() {
		return errors;
	}
}
