package unnamed;

/**
 * Member that is always active.
 * 
 */
public class ActiveMember extends Taggable {

    public ActiveMember() {
        super.active = true;
    }

    private ActiveMember(String targetName) {
        super.active = true;
        this.addTag(targetName);
    }

}
