/*
 * Resolves an action key to ActionInfo objects, asking the parent mapper first and otherwise
 * deriving a class name under the classes.default.package property. register keeps one mapper per
 * class loader.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps keys without an explicit mapping to an action class under the
 * configured default package.
 */
public class DefaultPackageMapper extends ActionMapper {

    /**
     * Which default package to use unless specified.
     */
    private static String defaultPackage;

    private DefaultPackageMapper(ClassLoader classLoader, Config2 parameters) {
        super(classLoader, parameters);
    }

    public static void register(ClassLoader classLoader, Config2 parameters) {
        instances.put(classLoader, new DefaultPackageMapper(classLoader,
                parameters));
    }

    /**
     * Static, so the module applies to every mapper instance; it is used only for keys without a
     * dot.
     */
    private static void packageName(String pack) {
        defaultPackage = pack;
    }

    @Override
    protected List loadActionClasses(String key) {
        List<ActionInfo> actions = super.loadActionClasses(key);
        // The parent returns null when it has no mapping, which is the only case that reaches the
        // default rule.
        if (actions != null) { //mapped by the parent
            return actions;
        }

        String defaultBasePackage = parameters.getProperty("classes.default.package");
        // The assert is checked only when assertions are enabled.
        assert defaultBasePackage != null;

        String module = null;
        if (key.indexOf('.') != -1) {
            module = key.substring(0, key.indexOf('.'));
        } else if (defaultPackage != null) {
            module = defaultPackage;
        }
        // For the key sales.orders.list the action name is List, subPack is sales.orders and the
        // class is base.sales.orders.trx.List. A key list with default package sales gives
        // base.sales.trx.List, and without one gives base.trx.List.
        String actionName = key.lastIndexOf('.') != -1 ? key
                .substring(key.lastIndexOf('.') + 1) : key;
        actionName = TextUtils.capitalize(actionName);

        String subPack = key.lastIndexOf('.') != -1 ? key.substring(0,
                key.lastIndexOf('.')) : module;
        String pack = defaultBasePackage + (subPack != null ? "." + subPack + ".trx." : ".trx.") + actionName;

        // Building ActionInfo loads the class, so a missing class becomes a RuntimeException that
        // names both the key and the derived class.
        try {
            actions = new ArrayList(1);
            actions.add(new ActionInfo(classLoader, pack));
        } catch (ClassNotFoundException exdefaultactionyCNF) {
            throw new RuntimeException("The mapping for " + key + " is " + pack + " (default) but there ain't such class",
                    exdefaultactionyCNF);
        }
        return actions;
    }
}
