package unnamed;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/** Request bean of DwebDemoAction (tests of the web part): a required name and an optional count. */
@XmlRootElement(name = "demo")
@XmlAccessorType(XmlAccessType.FIELD)
public class DwebDemoBean {
	@XmlElement(required = true)
	private String name;
	@XmlElement
	private Integer count;
	@XmlElement
	private String greeting;

	public String getName() {
		return name;
	}

	public Integer getCount() {
		return count;
	}

	public String getGreeting() {
		return greeting;
	}

	void setGreeting(String greeting) {
		this.greeting = greeting;
	}
}
