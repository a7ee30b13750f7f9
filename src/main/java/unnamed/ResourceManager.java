package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
* Static access Manager for Pools of Resources
*/
public final class ResourceManager
{
   /**
   * The set of Resource Dispensers we manage
   */
    private static Hashtable  dispensers;

   /**
   * The Logger target to issue messages to when things happen
   */
    private static Logger2 log = Logger2.getDefault();

   /**
   * The directory on the filesystem for ResourceDispenser Configuration files
   * This may be a relative path to the Current Working Directory
   */
    private static String configDir;

    /**
     * Set by each init path that completes; getDispenser refuses every lookup until it is true.
     */
    private static boolean initialized = false;

   /**
   * Disabled Constructor to prevent instantiation
   */
    private ResourceManager()
    {
    }

    /**
     * Reads ResourceManager.properties from rpath: each property name becomes a dispenser name and
     * its value is parsed into a config whose "type" names the dispenser class. Class lookup and
     * instantiation errors are logged and that entry skipped; any other exception, such as an
     * IOException from init or a ClassCastException, aborts the remaining entries.
     */
    public static void initFromDirectory(Logger2 logger, String rpath) throws IOException
    {
        log = logger;
        configDir = rpath;
        File propFile = null;
        Properties p = new Properties();
        String rdn = null; //resourceDispenserName
        // The table is replaced before the file is read, so a missing file leaves it empty with
        // initialized unchanged.
        dispensers = new Hashtable();

        try
        {
            propFile = new File(configDir,"ResourceManager.properties");
            BufferedInputStream is = new BufferedInputStream(new FileInputStream(propFile));
            p.load(is);
            is.close();
        }
        catch (IOException ioe)
        {
            if (propFile != null)
            {
                String msg = "[ResourceManager] Error opening config file:"
                + propFile.getAbsolutePath();
                log.fatal((Object) msg);
            }
            // Only the text of the original exception is kept.
            throw new IOException(ioe.toString());
        }

        Enumeration pKeys = p.propertyNames();

        Class instanceClass = null;
        String oType = null;

        //loop thru propertyKeys - each property name is a resourcename=clazz config string
        while (pKeys.hasMoreElements())
        {
            rdn = (String) pKeys.nextElement(); //resource dispenser name
            String q = p.getProperty(rdn);
            Config2 cfg = ResourceConfigWriter.parseQuery(rdn,q);

            try
            {
                oType = (String) cfg.getString("type");
                instanceClass = Class.forName(oType);
                ResourceDispenser rd = (ResourceDispenser) instanceClass.newInstance();

                // Name, logger and maxWaiters are set before init so init can use them; maxWaiters
                // is -1 when absent.
                rd.setName(rdn);
                // setLog is static, so the logger is shared by all dispensers.
                rd.setLog(log);
                rd.setMaxWaiters(cfg.getInt("maxWaiters",-1));
                log.critical("[ResourceManager] initializing " + rdn + "...");
                rd.init(configDir);
                // Registered only after init succeeds.
                dispensers.put(rdn, rd);

            }
            catch (ClassNotFoundException e)
            {
                log.fatal((Object) ("[ResourceManager] Error reading class "
                + oType + " " + e));

            }
            catch (InstantiationException e)
            {
                log.fatal((Object) ("[ResourceManager] Error instantiating class "
                + oType + " " + e));
            }
            catch (IllegalAccessException e)
            {
                log.fatal((Object) ("[ResourceManager] Error accessing class "
                + oType + " " + e));
            }
        }

        initialized = true;

        log.critical("[ResourceManager] initialized " + dispensers);
    }

    /**
     * Same as initFromDirectory with the current working directory as config directory.
     */
    public static void init2(Logger2 logger) throws IOException
    {
        String rpath = ".";

        log = logger;
        configDir = rpath;
        File propFile = null;
        Properties p = new Properties();
        String rdn = null; //resourceDispenserName
        dispensers = new Hashtable();

        try
        {
            propFile = new File(configDir,"ResourceManager.properties");
            BufferedInputStream is = new BufferedInputStream(new FileInputStream(propFile));
            p.load(is);
            is.close();
        }
        catch (IOException ioe)
        {
            if (propFile != null)
            {
                String msg = "[ResourceManager] Error opening config file:"
                + propFile.getAbsolutePath();
                log.fatal((Object) msg);
            }
            throw new IOException(ioe.toString());
        }

        Enumeration pKeys = p.propertyNames();

        Class instanceClass = null;
        String oType = null;

        //loop thru propertyKeys - each property name is a resourcename=clazz config string
        while (pKeys.hasMoreElements())
        {
            rdn = (String) pKeys.nextElement(); //resource dispenser name
            String q = p.getProperty(rdn);
            Config2 cfg = ResourceConfigWriter.parseQuery(rdn,q);

            try
            {
                oType = (String) cfg.getString("type");
                instanceClass = Class.forName(oType);
                ResourceDispenser rd = (ResourceDispenser) instanceClass.newInstance();

                rd.setName(rdn);
                rd.setLog(log);
                rd.setMaxWaiters(cfg.getInt("maxWaiters",-1));
                log.critical("[ResourceManager] initializing " + rdn + "...");
                rd.init(configDir);
                dispensers.put(rdn, rd);

            }
            catch (ClassNotFoundException e)
            {
                log.fatal((Object) ("[ResourceManager] Error reading class "
                + oType + " " + e));

            }
            catch (InstantiationException e)
            {
                log.fatal((Object) ("[ResourceManager] Error instantiating class "
                + oType + " " + e));
            }
            catch (IllegalAccessException e)
            {
                log.fatal((Object) ("[ResourceManager] Error accessing class "
                + oType + " " + e));
            }
        }

        initialized = true;

        log.critical("[ResourceManager] initialized " + dispensers);
    }


    /**
     * Rereads the file using configDir and the logger from an earlier init. The old table is
     * dropped without stopping its dispensers.
     */
    private static void reload() throws IOException
    {
        File propFile = null;
        Properties p = new Properties();
        String rdn = null; //resourceDispenserName
        dispensers = new Hashtable();

        try
        {
            propFile = new File(configDir,"ResourceManager.properties");
            BufferedInputStream is = new BufferedInputStream(new FileInputStream(propFile));
            p.load(is);
            is.close();
        }
        catch (IOException ioe)
        {
            if (propFile != null)
            {
                String msg = "[ResourceManager] Error opening config file:"
                + propFile.getAbsolutePath();
                log.fatal((Object) msg);
            }
            throw new IOException(ioe.toString());
        }

        Enumeration pKeys = p.propertyNames();

        Class instanceClass = null;
        String oType = null;

        //loop thru propertyKeys - each property name is a resourcename=clazz config string
        while (pKeys.hasMoreElements())
        {
            rdn = (String) pKeys.nextElement(); //resource dispenser name
            String q = p.getProperty(rdn);
            Config2 cfg = ResourceConfigWriter.parseQuery(rdn,q);

            try
            {
                oType = (String) cfg.getString("type");
                instanceClass = Class.forName(oType);
                ResourceDispenser rd = (ResourceDispenser) instanceClass.newInstance();

                rd.setName(rdn);
                rd.setLog(log);
                rd.setMaxWaiters(cfg.getInt("maxWaiters",-1));
                log.critical("[ResourceManager] initializing " + rdn + "...");
                rd.init(configDir);
                dispensers.put(rdn, rd);

            }
            catch (ClassNotFoundException e)
            {
                log.fatal((Object) ("[ResourceManager] Error reading class "
                + oType + " " + e));

            }
            catch (InstantiationException e)
            {
                log.fatal((Object) ("[ResourceManager] Error instantiating class "
                + oType + " " + e));
            }
            catch (IllegalAccessException e)
            {
                log.fatal((Object) ("[ResourceManager] Error accessing class "
                + oType + " " + e));
            }
        }

        initialized = true;

        log.critical("[ResourceManager] initialized " + dispensers);
     }

    public static void initFromConfig(Logger2 plog, Config2 cfg) throws IOException
    {
        log = plog;

        // resource.manager.use lists the resource names; each one may override
        // resource.dispenser and resource.maxWaiters as resource.<name>.*
        Vector managedResources = cfg.getVector("resource.manager.use");
        // No resources listed: returns with all state untouched, including initialized.
        if (managedResources == null || managedResources.isEmpty())
        {
            return;
        }
        else
        {
            dispensers = new Hashtable();
            String rn = null; //resourceName
            String rdc = null; //resourceDispenserClass
            int mw = 0;        //maxWaiters

            for (int i = 0; i < managedResources.size(); i++)
            {
                rn = (String) managedResources.get(i);
                // Per-resource keys win over the shared ones, e.g. with resource.maxWaiters=5 and
                // no resource.db.maxWaiters, db gets 5; with neither, -1.
                rdc = cfg.getString("resource." + rn +".dispenser",
                                    cfg.getString("resource.dispenser"));
                mw = cfg.getInt("resource." + rn + ".maxWaiters",
                                cfg.getInt("resource.maxWaiters",-1));

                Class instanceClass = null;
                String oType = null;

                try
                {
                    oType = rdc;
                    instanceClass = Class.forName(oType);
                    ResourceDispenser rd = (ResourceDispenser) instanceClass.newInstance();

                    rd.setName(rn);
                    rd.setLog(log);
                    rd.setMaxWaiters(mw);
                    log.critical("[ResourceManager] initializing " + rn + "...");
                    // Each dispenser receives the whole config, not only its own keys.
                    rd.configure(cfg);
                    dispensers.put(rn, rd);

                }
                catch (ClassNotFoundException e)
                {
                    log.fatal((Object) ("[ResourceManager] Error reading class "
                    + oType + " " + e));

                }
                catch (InstantiationException e)
                {
                    log.fatal((Object) ("[ResourceManager] Error instantiating class "
                    + oType + " " + e));
                }
                catch (IllegalAccessException e)
                {
                    log.fatal((Object) ("[ResourceManager] Error accessing class "
                    + oType + " " + e));
                }

            }

            initialized = true;

            log.critical("[ResourceManager] initialized " + dispensers);

        }
    }

   /**
   * Do we have a ResourceDispenser with the given name?
   * @param name name of the dispenser we want
   * @return true if we have one, false if not
   */
    private static boolean isAvailable(String name)
    {
        boolean available = false;
        ResourceDispenser rd = null;
        // Available only if the dispenser exists and holds at least one resource.
        rd = (ResourceDispenser) dispensers.get(name);
        if (rd == null)
        {
            available = false;
        }
        else
        {
            if (rd.size() == 0)
                available = false;
            else
                available = true;
        }
        return available;
    }

   /**
   * acquire a resource from the named dispenser.
   * @param name name of the ResourceDispenser we wish
   * @return ResourceLifecycle the acquired ResourceLifecycle
   */
    private static ResourceLifecycle acquire(String name)
    {
        return getDispenser(name).acquire();
    }

    public static ResourceLifecycle acquireWithTimeout(String name, long timeout)
    {
        // Always takes from index 0.
        return getDispenser(name).acquire(0, timeout);
    }


   /**
   * acquire a ResourceLifecycle from the named Dispenser and acquire from
   * the nth position in the dispenser
   * @param name String name of the dispenser to use
   * @param num int the nth ResourceLifecycle to acquire
   * @return the desired ResourceLifecycle
   */
    private static ResourceLifecycle acquireFrom(String name, int num, long timeout)
    {
        return getDispenser(name).acquire(num, timeout);
    }

   /**
   * return the specified ResourceDispenser
   * @param name the name of the ResourceDispenser we want
   * @return the ResourceDispenser
   * @throws ResourceException if no dispenser is found
   */
    static ResourceDispenser getDispenser(String name)
    {
        ResourceDispenser rd = null;

        // Checked first, so calls before init fail here rather than on the null table.
        if (!initialized)
            throw new RuntimeException("ResourceManager not initialized! - call init(LogStream log) before use");

        rd = (ResourceDispenser) dispensers.get(name);
        // Throws a checked ResourceException that the signature does not declare; callers that
        // want it must catch it explicitly. A null name makes Hashtable.get throw
        // NullPointerException.
        if (rd == null)
            throw sneakyThrow(new ResourceException("resourceDispenser " + name + " not found"));
        return rd;
    }

    static String[] getNames()
    {
        // A snapshot array: later changes to the table do not affect it, and order is unspecified.
        return (String[]) dispensers.keySet().toArray(new String[dispensers.size()]);
    }

    // throws the given exception without the caller having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked after erasure, so any Throwable escapes without a throws
        // clause; the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Release the supplied ResourceLifecycle to the ResourceDispenser
     * @param r the Resource to be released
     */
    public static void release(String dispenserName, ResourceLifecycle r)
    {
        try
        {
            // getDispenser throws an undeclared ResourceException; this keeps the catch legal
            if (false)
                throw (ResourceException) null;
            // A null resource is ignored; an unknown dispenser is logged at notice level, not
            // thrown.
            if (r != null)
                getDispenser(dispenserName).release(r);
        }
        catch (ResourceException fe)
        {
            log.notice(fe.getMessage());
        }
    }

    /**
    * Stop all ResourceDispensers
    */
    private static void stopAll()
    {
        String key = null;
        Enumeration keys = dispensers.keys();

        while (keys.hasMoreElements())
        {
            key = (String) keys.nextElement();
            try
            {
                // getDispenser throws an undeclared ResourceException; this keeps the catch legal
                if (false)
                    throw (ResourceException) null;
                // A failing dispenser is logged and the rest are still stopped.
                getDispenser(key).stopAll();
            }
            catch (ResourceException fe)
            {
                log.fatal((Object) ("unable to stop ResourceDispenser " + key + ": " + fe));
            }
        } //end of stopping resources

    }


}
