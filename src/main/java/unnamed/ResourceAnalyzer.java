/*
 * Command-line tool that scans a compiled class tree and writes CSV reports about request
 * handlers. main derives class names from .class file paths and loads each class without
 * initializing it. It fills three sorted maps: Aware-named types to the action classes
 * implementing them, AbstractRequestHandler subclasses to their direct superclass, and action
 * classes to their collected interfaces. The chosen option then decides which of the three writers
 * run, each writing one file into the destination folder.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

public final class ResourceAnalyzer {
  private static String sourcePath;
  private static File destinationFolder;

  /**
   * Option codes compared against the third argument. A value outside 0 to 3 matches none of them,
   * so no file is written.
   */
  private static int OPTION_ALL = 0;
  private static int OPTION_ACTION_AWARE = 1;
  private static int OPTION_TRANSACTIONS = 2;
  private static int OPTION_MAPPING = 3;

  /**
   * Placeholder written in the Action column for an Aware type that no scanned action implements.
   */
  public static String noAction = "NO_ACTION";

  public static void main(final String[] args) throws IOException, ClassNotFoundException {

    // Exactly three arguments are required, including the option. Any other count prints usage and
    // exits with status 0.
    if (args.length != 3) {
      System.out.println("Use: java ResourceAnalyzer 'project_src_path' 'destination_folder' [Option]");
      System.out.println("Option:");
      System.out.println("0 - All csv files");
      System.out.println("1 - ActionAwarePairs.csv only");
      System.out.println("2 - TransactionsPairs.csv only");
      System.out.println("3 - Transaction-mapping.csv only");
      System.exit(0);
    }

    sourcePath = args[0];
    destinationFolder = new File(args[1]);
    // Integer.valueOf throws NumberFormatException for non-numeric input, ending the run before
    // any scanning.
    int option = Integer.valueOf(args[2]);

    if (!destinationFolder.exists()) {
      destinationFolder.mkdirs();
    }

    System.out.println("A analisar directorias...");
    // Class names come from file paths under the source path. That path must therefore be the root
    // of the package tree, and the classes must be loadable by the system class loader.
    final ArrayList<String> classes = findClassNames(sourcePath);
    System.out.println("Encontrados "+classes.size()+" ficheiros .class");

    final TreeMap<String, ArrayList<Class>> actionAwareMap = new TreeMap<String, ArrayList<Class>>();
    final TreeMap<String, Class[]> actionMap = new TreeMap<String, Class[]>();
    final TreeMap<String, Class> superClassMap = new TreeMap<String, Class>();

    System.out.println("A analisar ficheiros...");
    for (int i = 0; i < classes.size(); i++) {

      // Passing false loads the class without running its static initializers. A class the system
      // class loader cannot find throws ClassNotFoundException and ends the run.
      Class clazz = Class.forName(classes.get(i), false, ClassLoader.getSystemClassLoader());

      // An Aware-named type gets an empty list if it has none yet, so it still appears as
      // NO_ACTION when no action implements it. The containsKey check keeps a list that an earlier
      // action already started.
      if (clazz.getName().endsWith("Aware")) {
        if (!actionAwareMap.containsKey(clazz.getName())) {
          final ArrayList<Class> list = new ArrayList<Class>();
          actionAwareMap.put(clazz.getName(), list);
        }
      }

      // Records each AbstractRequestHandler subclass with its direct superclass only;
      // buildSuperClassChains later follows these links.
      if (AbstractRequestHandler.class.isAssignableFrom(clazz)) {
        final String transaction = clazz.getName();
        if (!superClassMap.containsKey(transaction)) {
          superClassMap.put(transaction, clazz.getSuperclass());
        }
      }

      if (isActionClass(clazz)) {
        if (!actionMap.containsKey(clazz.getName())) {
          // Every collected interface gets this class appended, and an interface not yet keyed
          // gets a new list. The map therefore ends up holding all interfaces of action classes,
          // not only Aware ones.
          final Class[] interfaces = collectInterfaces(clazz);
          actionMap.put(clazz.getName(), interfaces);
          for (int k = 0; k < interfaces.length; k++) {
            if (actionAwareMap.containsKey(interfaces[k].getName())) {
              actionAwareMap.get(interfaces[k].getName()).add(clazz);
            }
            else {
              final ArrayList<Class> list = new ArrayList<Class>();
              list.add(clazz);
              actionAwareMap.put(interfaces[k].getName(), list);
            }
          }
        }
      }
    }

    if (option == OPTION_ALL || option == OPTION_ACTION_AWARE) {
      System.out.println("A escrever ficheiro ActionAwarePairs.csv");
      writeActionAwarePairs(actionAwareMap);
    }

    if (option == OPTION_ALL || option == OPTION_TRANSACTIONS) {
      System.out.println("A escrever ficheiro TransactionsPairs.csv");
      writeTransactionPairs(superClassMap);
    }

    if (option == OPTION_ALL || option == OPTION_MAPPING) {
      System.out.println("A escrever ficheiro Transaction-mapping.csv");
      writeTransactionMapping(superClassMap);
    }
    System.out.println("Fim do processamento.");
  }

  /**
   * Walks from the class up its superclass chain, adding the directly declared interfaces of each
   * level. It stops after the level whose interfaces include RequestHandler, matched by name. For
   * example, with Foo extends Base and Base implements RequestHandler and X, the result holds
   * Foo's own interfaces followed by RequestHandler and X. Interfaces inherited only through other
   * interfaces are not added.
   */
  private static Class[] collectInterfaces(Class clazz) {
    final ArrayList<Class> interfaces = new ArrayList<Class>();

    boolean reachedInterfaceClass = false;
    Class analysedClass = clazz;
    // RequestHandler itself (an interface) has no superclass to go on with
    while (!reachedInterfaceClass && analysedClass != null) {
      Class[] is = analysedClass.getInterfaces();
      for (int k = 0; k < is.length; k++) {
        interfaces.add(is[k]);
        if (is[k].getName().equals(RequestHandler.class.getName())) {
          reachedInterfaceClass =true;
        }
      }
      if (!reachedInterfaceClass) {
        analysedClass = analysedClass.getSuperclass();
      }
    }
    return interfaces.toArray(new Class[interfaces.size()]);
  }

  private static void writeTransactionPairs(TreeMap<String, Class> superClassMap) throws IOException {
    // Rows come out in the TreeMap's key order, so transactions are sorted by class name.
    FileWriter f = new FileWriter(new File(destinationFolder, "TransactionsPairs.csv"));
    Iterator<String> it = superClassMap.keySet().iterator();
    f.write("Transaction;SuperClass"+"\n");
    while (it.hasNext()) {
      String key = it.next();
      String superClass = superClassMap.get(key).getName();
      f.write(key+";"+superClass+"\n");
    }

    f.close();
  }

  private static void writeActionAwarePairs(TreeMap<String, ArrayList<Class>> actionAwareMap) throws IOException {
    final FileWriter writer = new FileWriter(new File(destinationFolder, "ActionAwarePairs.csv"));
    final Iterator<String> actionAwareIt = actionAwareMap.keySet().iterator();

    writer.write("Action;Aware"+"\n");
    while (actionAwareIt.hasNext()) {
      final String awareKey = actionAwareIt.next();
      final Iterator<Class> it = actionAwareMap.get(awareKey).iterator();

      // An empty list produces a single NO_ACTION row; otherwise there is one row per implementing
      // class.
      if(actionAwareMap.get(awareKey).size() == 0) {
        writer.write(noAction+";"+awareKey+"\n");
      }
      else {
        while (it.hasNext()) {
          Class actionClass = it.next();
          writer.write(actionClass.getName() + ";" + awareKey + "\n");
        }
      }
    }
    writer.close();
  }

  /**
   * Writes two tables into one file. The first lists each transaction followed by its superclass
   * chain; its header repeats SuperClasses as many times as the longest chain. The second groups
   * transactions by the last class in their chain, which is the first ancestor that is not itself
   * a recorded transaction.
   */
  private static void writeTransactionMapping(TreeMap<String, Class> superClassMap) throws IOException {
    final TreeMap<String, TreeSet<String>> superClassTransactions;
    superClassTransactions = new TreeMap<String, TreeSet<String>>();

    final FileWriter writer;
    writer = new FileWriter(new File(destinationFolder, "Transaction-mapping.csv"));
    final TreeMap<String, ArrayList<String>> superClassMap2;
    superClassMap2 = buildSuperClassChains(superClassMap);
    final int maxSuperClassCount;
    maxSuperClassCount = maxListSize(superClassMap2);
    writer.write("Transaction;");
    for(int i=0; i < maxSuperClassCount; i++) {
      writer.write("SuperClasses;");
    }
    writer.write("\n");

    final Iterator<String> it = superClassMap2.keySet().iterator();
    while (it.hasNext()) {
      String key = it.next();
      String line = key+";";
      for (int i = 0; i < superClassMap2.get(key).size(); i++) {
        String superClass = superClassMap2.get(key).get(i);
        line += superClass + ";";
      }

      final int superClassLastIndex;
      superClassLastIndex = superClassMap2.get(key).size()-1;
      final String superClassNotSuperClass;
      // Every chain has at least one element, so this index is never negative. For A extends B
      // extends C, with A and B recorded and C not, A's chain is [B, C] and B's is [C], so both
      // are filed under C.
      superClassNotSuperClass = superClassMap2.get(key).get(superClassLastIndex);
      if (superClassTransactions.containsKey(superClassNotSuperClass)) {
        final TreeSet<String> transactions;
        transactions = superClassTransactions.get(superClassNotSuperClass);
        if (!transactions.contains(key))
          transactions.add(key);
      }
      else {
        final TreeSet<String> transactionSet;
        transactionSet = new TreeSet<String>();
        if (!transactionSet.contains(key)) {
          transactionSet.add(key);
        }
        superClassTransactions.put(superClassNotSuperClass, transactionSet);
      }
      line +="\n";
      writer.write(line);
    }

    final int maxScCount;
    maxScCount = maxSuperClassCount(superClassTransactions);
    // The second table follows a blank line, and its header repeats Transaction as many times as
    // the largest group.
    writer.write("\nSuperClassOutSideScope;");
    for(int i=0; i < maxScCount; i++){
      writer.write("Transaction;");
    }
    writer.write("\n");

    final Iterator<String> scIt;
    scIt = superClassTransactions.keySet().iterator();
    while (scIt.hasNext()) {
      final String scKey = scIt.next();
      String line = scKey+";";
      final TreeSet<String> transactionSet = superClassTransactions.get(scKey);
      final Iterator<String> tIt = transactionSet.iterator();
      while (tIt.hasNext()) {
        String transaction = tIt.next();
        line += transaction+";";
      }

      line +="\n";
      writer.write(line);
    }
    writer.close();
  }

  /**
   * Returns the size of the largest transaction set, or 0 for an empty map.
   */
  private static int maxSuperClassCount(TreeMap<String, TreeSet<String>> superClassTransactions) {
    int maxScCount = 0;
    Iterator<String> it = superClassTransactions.keySet().iterator();
    while (it.hasNext()) {
      String key = it.next();
      String line = key+";";
      int TSsize = superClassTransactions.get(key).size();
      if (TSsize >= maxScCount) maxScCount = TSsize;
    }
    return maxScCount;
  }

  /**
   * Follows superclass links while the next superclass is itself a key, then appends the first
   * superclass that is not a key, which ends the chain. The loop only continues when the next name
   * is a key, so each lookup inside it finds an entry.
   */
  private static TreeMap<String , ArrayList<String>> buildSuperClassChains(final TreeMap<String, Class> superClassMap) {
    final TreeMap<String , ArrayList<String>> scChains;
    scChains = new TreeMap<String, ArrayList<String>>();
    final Iterator<String> it;
    it = superClassMap.keySet().iterator();
    while (it.hasNext()) {
      String key = it.next();
      String mapKey = key;
      final ArrayList<String> chain;
      chain = new ArrayList<String>();
      boolean endOfChain = superClassMap.containsKey(superClassMap.get(mapKey).getName());
      while (endOfChain) {
        String nextKey = superClassMap.get(mapKey).getName();
        chain.add(nextKey);
        endOfChain = superClassMap.containsKey(superClassMap.get(nextKey).getName());
        mapKey = nextKey;
      }
      String nextKey = superClassMap.get(mapKey).getName();
      chain.add(nextKey);
      scChains.put(key, chain);
    }
    return scChains;
  }

  /**
   * Longest chain length, or 0 when there are no transactions. It sets the column count of the
   * first table's header.
   */
  private static int maxListSize(final TreeMap<String, ArrayList<String>> superClassChains) {
    int maxSuperClassCount=0;
    Iterator<String> it = superClassChains.keySet().iterator();
    while (it.hasNext()) {
      String key = it.next();
      ArrayList<String> superClasses = superClassChains.get(key);
      if(superClasses.size() >= maxSuperClassCount) {
        maxSuperClassCount = superClasses.size();
      }
    }
    return maxSuperClassCount;
  }

  /**
   * True for any class or interface assignable to RequestHandler, including RequestHandler itself.
   */
  private static boolean isActionClass(Class clazz) {
    if (RequestHandler.class.isAssignableFrom(clazz)) {
      return true;
    }
    return false;
  }

  /**
   * Breadth-first walk over the directory tree, using the list as a queue. Directories are queued,
   * and .class files are turned into class names.
   */
  private static ArrayList findClassNames(String sourcePath) {
    final ArrayList<String> list = new ArrayList<String>();

    File root=null;
    root = new File(sourcePath);
    ArrayList<File> files = new ArrayList<File>();
    File file=null;

    files.add(root);
    while(!files.isEmpty()){
      file = files.remove(0);

      if(file.isDirectory()){
        File[] subFiles = file.listFiles();

        for(int i=0; i<subFiles.length; i++){
          if(subFiles[i].isDirectory()){
            files.add(subFiles[i]);
          } else {
            if(subFiles[i].isFile() && subFiles[i].getName().endsWith(".class")){
              String filePath = subFiles[i].getAbsolutePath();
              // Transform file path into package path
              filePath = filePath.replace(root.getAbsolutePath(), "");
              filePath = filePath.replace(File.separator, ".");
              String className = filePath.replace(".class", "");
              if(className.startsWith(".")){
                // replaceFirst takes a regular expression, where a dot matches any character, so
                // this drops the first character. Here that is the leading dot, leaving a.B.
                className = className.replaceFirst(".", "");
              }
              list.add(className);
            }
          }
        }
      }
    }
    return list;
  }
}
