package unnamed;

/**
 * Which groups of generated methods DmoGenerator2 writes into a business class
 * (a null GeneratorFlags writes them all).
 */
public class GeneratorFlags {

	/** findByPK, findByPKForUpdate and findByQuery */
	public boolean finders = true;

	/** the getListByQuery methods */
	public boolean getList = true;

	/** countByQuery */
	public boolean count = true;
}
