/*
 * Generates HTML documentation for action classes found in a Java source tree. QDox parses the
 * tree, and each class that implements RequestBeanAccessor and whose loaded class lacks
 * ReadOnlyMarker is turned into a context map. The map holds its javadoc tags, its request,
 * response and error bean fields, and the validation comments in its source, and it is rendered
 * through one Velocity template into a page per action. Those maps then feed an index page and a
 * use case to flow to actions mappings page, and a print stylesheet is copied beside them.
 * Velocity and resource loading must be set up, as run does, before any template is built.
 */
package unnamed;

import com.thoughtworks.qdox.JavaDocBuilder;
import com.thoughtworks.qdox.model.Annotation;
import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaClass;
import com.thoughtworks.qdox.model.JavaField;
import com.thoughtworks.qdox.model.JavaSource;
import com.thoughtworks.qdox.model.Type;

import java.io.File;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.lang.ArrayUtils;

import lombok.SneakyThrows;

/**
 * Holds no instance state; instance methods read only their arguments and static constants, so one
 * instance serves every action.
 */
public final class DocumentationBuilder {
    private static final String ACTIONS_TITLE = "Available Actions";
    private static final String INDEX_PAGE = "index.htm";
    private static final String MAPPINGS_TITLE = "Use Case - Flow - Actions Mappings";
    private static final String MAPPINGS_PAGE = "mappings.htm";
    private static final String PRINT_CSS_PAGE = "print.css";
    /**
     * Classpath location of the stylesheet that is rendered into print.css; it sits in the same
     * folder as the page template used by writeTemplateFile.
     */
    private static String PRINT_CSS_PATH = "/pt/opensoft/webmvc/view/print.css";
    /**
     * The *_KEY constants name template variables, but the methods mostly put the same names as
     * string literals, so a rename must change both the literals and the template.
     */
    private static final String TAGS_KEY = "TAGS";
    private static final String CLASS_NAME_KEY = "CLASS_NAME";
    private static final String SERVICE_NAME_KEY = "SERVICE_NAME";
    private static final String VALIDATIONS_KEY = "VALIDACOES";
    private static final String ACTIONS_KEY = "ACTIONS";
    private static final String HAS_MAPPINGS_KEY = "HAS_MAPPINGS";
    private static final String MAPPINGS_KEY = "MAPPINGS";
    private static final String BEAN_NAME_KEY = "BEAN_NAME";
    private static final String BEAN_TAGS_KEY = "BEAN_TAGS";
    private static final String ATTRIBUTES_KEY = "ATRIBUTOS";
    /**
     * Direction prefixes that buildBean puts before BEAN_NAME, BEAN_TAGS and ATRIBUTOS, so the
     * request, response and error beans can share one action map, e.g. IN_BEAN_NAME and
     * OUT_BEAN_NAME.
     */
    private static final String IN_PREFIX = "IN_";
    private static final String OUT_PREFIX = "OUT_";
    private static final String ERROR_PREFIX = "ERROR_";
    /**
     * Action pages get these two markers as VALIDACOES_HEADER and VALIDACOES_FOOTER; the index and
     * mappings pages get empty strings under the same keys.
     */
    private static final String VALIDATIONS_HEADER_START = "<!-- #if($SHOW_VALIDACOES) -->";
    private static final String VALIDATIONS_HEADER_END = "<!-- #end -->";
    private static final String VALIDATIONS_HEADER_KEY = "VALIDACOES_HEADER";
    private static final String VALIDATIONS_FOOTER_KEY = "VALIDACOES_FOOTER";
    private static final String VALIDATIONS_HELP_MESSAGE = "Para obter a descrição das validações é necessário indicar a classe " +
                                                           "da action em questao.";
    private static final String DOCUMENTATION_HELP_MESSAGE = "Para gerar a documentacao de uma action é necessário indicar a classe" +
                                                             " sobre a qual se pretende gerar documentacao.";
    /**
     * MessageFormat is not synchronized, so these shared static formatters suit only
     * single-threaded use.
     */
    private static MessageFormat classWithoutJavadocFormat = new MessageFormat("A CLASSE {0} NAO APRESENTA A TAG JAVADOC PARA {1}.");
    private static MessageFormat fieldWithoutAnnotationFormat = new MessageFormat("O CAMPO {0} DA CLASSE {1} NAO APRESENTA A " +
                                                                                  "ANNOTATION COM A DESCRICAO RESPECTIVA.");
    private static MessageFormat outputPathInvalidFormat = new MessageFormat("A PATH INDICADA PARA O OUTPUT DA DOCUMENTACAO " +
                                                                             "NAO E UMA DIRECTORIA OU NAO EXISTE: {0}");
    private static MessageFormat sourcePathInvalidFormat = new MessageFormat("A PATH INDICADA COMO DIRECTORIA DO CODIGO FONTE " +
                                                                             "NAO EXISTE: {0}");
    private static MessageFormat pathsMissingFormat = new MessageFormat("PATH PARA O OUTPUT DA DOCUMENTACAO ({0}) OU PARA O CODIGO " +
                                                                        "FONTE ({1}) NAO INDICADAS");
    private static MessageFormat actionWithoutBeansFormat = new MessageFormat("{0} - Action sem declaração de beans de request e " +
                                                                              "response!");
    private static final String DESCRIPTION_TAG = "description";
    private static final String USE_CASE_TAG = "useCase";
    private static final String FLOW_TAG = "flow";
    private static final String USE_CASE_FLOW_TAG = "useCaseFlow";
    private static final String ELLIPSIS = "...";
    /**
     * describeAction keeps the first 250 characters and appends "...", so an index description is
     * at most 253 characters long.
     */
    private static final Integer MAX_DESCRIPTION_LENGTH = 250;
    private static String TAG_PREFIX = "SUPL";
    // Matches source comments of the form /*SUPL...>description*/
    private static String VALIDATION_PATTERN = new StringBuilder("/\\*(").append(DocumentationBuilder.TAG_PREFIX).append("[^>]*)>(" +
                                                                                                                     "[^\\*]*)\\*/").toString();
    /**
     * These separators match the tag syntax that collectMappings parses: ';' between entries, ','
     * between the flows of one use case, and parentheses around the flow in a useCaseFlow entry.
     */
    private static String SEMICOLON = ";";
    private static String COMMA = ",";
    private static String OPEN_PAREN = "(";
    private static String CLOSE_PAREN = ")";

    /**
     * Runs the same pipeline as run, but on this instance, with a caller-supplied logger and with
     * no Velocity or resource setup, so that setup must already be done. Every exception,
     * including the path checks below, is caught and only printed, so callers get no failure
     * signal.
     */
    private void generateDocumentation(Logger2 log, String sources, String output) {
        try {
            // Both paths are required; the message lists the output path first and the source path
            // second, matching placeholders {0} and {1}.
            if (TextUtils.isBlankOrEmpty(sources, true) || TextUtils.isBlankOrEmpty(output, true)) {
                throw new NotImplementedException(pathsMissingFormat.format(new Object[]{output, sources}));
            }

            // Pages always go into a documentation subfolder, e.g. output "/tmp/site" gives
            // "/tmp/site/documentation".
            String docPath = output + "/documentation";
            File documentationFolder = new File(docPath);
            File sourceFolder = new File(sources);
            if (!sourceFolder.exists() || !sourceFolder.isDirectory()) {
                throw new NotImplementedException(sourcePathInvalidFormat.format(new Object[]{sources}));
            }
            // An existing folder is wiped so that pages of actions gone since the last run don't
            // remain; a plain file with that name stops the run instead.
            if (documentationFolder.exists()) {
                if (!documentationFolder.isDirectory()) {
                    throw new NotImplementedException(outputPathInvalidFormat.format(new Object[]{docPath}));
                }
                FileUtils.deleteRecursively(documentationFolder);
                log.error("Directoria de documentacao antiga removida");
            }
            // mkdir creates only the last path element, so the given output folder must already
            // exist.
            documentationFolder.mkdir();
            log.error(new StringBuilder().append("Directoria de documentacao criada: ").append(documentationFolder.getAbsolutePath()).toString());

            JavaDocBuilder builder = new JavaDocBuilder();
            builder.addSourceTree(sourceFolder);
            log.error(new StringBuilder().append("Directoria do codigo fonte adicionada: ").append(sourceFolder.getAbsolutePath()).toString());
            JavaClass[] theJavaClasses;
            if (ArrayUtils.isEmpty(theJavaClasses = builder.getClasses())) {
                log.critical("Nao existe nenhum ficheiro .java");
            } else {
                Map generatedActions = new HashMap();
                for (JavaClass jc : theJavaClasses) {
                    JavaClass[] intfs;
                    if (!ArrayUtils.isEmpty(intfs = jc.getImplementedInterfaces())) {
                        for (JavaClass intf : intfs) {
                            // QDox classes are source models, not loaded classes, so the interface
                            // is matched by comparing fully qualified names.
                            if (RequestBeanAccessor.class.getCanonicalName().equals(intf.getFullyQualifiedName())) {
                                // Loading the real class is needed to read ReadOnlyMarker, which
                                // getAnnotation sees only if it has runtime retention. The action
                                // must be on the classpath, or ClassNotFoundException ends the
                                // whole run in the catch below.
                                Class clz = Class.forName(jc.getFullyQualifiedName());
                                if (!Boolean.valueOf(clz.getAnnotation(ReadOnlyMarker.class) != null).booleanValue()) {
                                    Map actionInfo = buildActionMap(log, jc);
                                    String pageName = writeBeanPage(log, docPath, jc, actionInfo);
                                    // Keyed by the page file name, which buildActionsIndex later
                                    // uses as the link target for the action.
                                    generatedActions.put(pageName, actionInfo);
                                    log.error(new StringBuilder().append("Codigo gerado para a action: ").append(clz.getCanonicalName()).toString());
                                }
                            }
                        }
                    }
                }
                // Both index contexts are built only after every action page exists, because they
                // read the collected action maps.
                Map actionsIndex = buildActionsIndex(generatedActions);
                Map mappings = buildMappingsIndex(log, generatedActions);
                // The flag only goes into the index context; the mappings page below is written
                // either way.
                if (!MapParser.isEmpty(mappings)) {
                    actionsIndex.put(HAS_MAPPINGS_KEY, Boolean.TRUE);
                }
                writeTemplate(log, docPath, actionsIndex, "index.htm");
                writeTemplate(log, docPath, mappings, "mappings.htm");
                // The stylesheet passes through the same Velocity rendering as the pages and lands
                // as print.css next to them.
                writeFile(new StringBuilder().append(docPath).append('/').append("print.css").toString(), new VelocityTemplate(PRINT_CSS_PATH));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the index context: the title under CLASS_NAME and one LinkRow per action holding its
     * simple class name, its shortened description and its page name. With no actions only the
     * title is returned and ACTIONS is absent. Rows follow HashMap iteration, so their order is
     * not sorted.
     */
    private Map buildActionsIndex(Map generatedActions) {
        Map result = new HashMap();
        result.put("CLASS_NAME", DocUtils.trimOrDash(ACTIONS_TITLE));

        if (MapParser.isEmpty(generatedActions)) {
            return result;
        }
        List actions = new ArrayList();
        for (Iterator entryIterator = generatedActions.entrySet().iterator(); entryIterator.hasNext();) {
            Map.Entry actionEntry = (Map.Entry) entryIterator.next();

            String actionName = (String) actionEntry.getKey();
            Map actionInfo = (Map) actionEntry.getValue();
            actions.add(new LinkRow((String) actionInfo.get("SERVICE_NAME"), describeAction(actionInfo), actionName));
        }
        result.put("ACTIONS", ListUtils.unmodifiableCopy(actions));
        // Blank validation markers keep the shared template's validation section markers empty on
        // the index page.
        result.put("VALIDACOES_FOOTER", "");
        result.put("VALIDACOES_HEADER", "");
        return result;
    }

    /**
     * Works in two phases: collectMappings merges every action into one map of use case to (flow
     * to set of action names), then each use case becomes a RowGroup carrying its flow map. With
     * no actions only the title is returned.
     */
    private Map buildMappingsIndex(Logger2 log, Map generatedActions) {
        Map result = new HashMap();
        result.put("CLASS_NAME", DocUtils.trimOrDash(MAPPINGS_TITLE));

        if (MapParser.isEmpty(generatedActions)) {
            return result;
        }
        Map mappingsAux = new HashMap();
        for (Iterator entryIterator = generatedActions.entrySet().iterator(); entryIterator.hasNext();) {
            Map.Entry actionEntry = (Map.Entry) entryIterator.next();
            Map actionInfo = (Map) actionEntry.getValue();
            String actionName = (String) actionInfo.get("SERVICE_NAME");
            collectMappings(actionInfo, actionName, mappingsAux, log);
        }

        List mappings = new ArrayList();
        for (Iterator entryIterator = mappingsAux.entrySet().iterator(); entryIterator.hasNext();) {
            Map.Entry mapEntry = (Map.Entry) entryIterator.next();

            String mappingName = (String) mapEntry.getKey();
            Map mappingInfo = (Map) mapEntry.getValue();
            mappings.add(new RowGroup(mappingName, mappingInfo));
        }

        result.put("MAPPINGS", ListUtils.unmodifiableCopy(mappings));
        result.put("VALIDACOES_FOOTER", "");
        result.put("VALIDACOES_HEADER", "");
        return result;
    }

    /**
     * Returns the value of the last description tag, since the loop never stops early, or an empty
     * string when the map or its tags are missing. A 300-character description comes back as its
     * first 250 characters followed by "...".
     */
    private static String describeAction(Map actionInfo) {
        String result = "";
        if (MapParser.isEmpty(actionInfo)) {
            return result;
        }
        List tagsInfo;
        if (ListUtils.isEmpty(tagsInfo = (List) actionInfo.get("TAGS"))) {
            return result;
        }
        for (Iterator tagIterator = tagsInfo.iterator(); tagIterator.hasNext();) {
            TagEntry tagInfo = (TagEntry) tagIterator.next();

            if (DESCRIPTION_TAG.equals(tagInfo.getName())) {
                result = tagInfo.getValue();
            }
        }
        if (MAX_DESCRIPTION_LENGTH.intValue() < result.length()) {
            result = result.substring(0, MAX_DESCRIPTION_LENGTH.intValue()) + "...";
        }
        return result;
    }

    /**
     * Accepts either separate useCase and flow tags, paired by position, or a useCaseFlow tag,
     * which ends the scan and wins over both. Example: useCase "Login;Logout" with flow
     * "enter,retry;exit" maps Login to flows Enter and Retry, and Logout to Exit, each holding
     * this action. Names are trimmed, lower-cased and passed through TextUtils.capitalize, so
     * differently cased spellings merge into one key.
     */
    private void collectMappings(Map actionInfo, String actionName, Map mappingsAux, Logger2 log) {
        if (MapParser.isEmpty(actionInfo)) {
            return;
        }
        List tagsInfo;
        if (ListUtils.isEmpty(tagsInfo = (List) actionInfo.get("TAGS"))) {
            return;
        }
        String[] useCases = null;
        String[] flows = null;
        for (Iterator tagIterator = tagsInfo.iterator(); tagIterator.hasNext();) {
            TagEntry tagInfo = (TagEntry) tagIterator.next();

            if (USE_CASE_TAG.equals(tagInfo.getName())) {
                // A later useCase or flow tag replaces the array taken from an earlier one.
                useCases = tagInfo.getValue().split(";");
            } else if (FLOW_TAG.equals(tagInfo.getName())) {
                flows = tagInfo.getValue().split(";");
            } else if (USE_CASE_FLOW_TAG.equals(tagInfo.getName())) {
                // Entries have the form useCase(flow) separated by ';'
                String[] productUseCaseFlow = tagInfo.getValue().split(";");
                ArrayList useCaseList = new ArrayList();
                ArrayList flowList = new ArrayList();
                int entryCount = productUseCaseFlow.length;
                for (int i = 0; i < entryCount; i++) {
                    String classTag = productUseCaseFlow[i];
                    // Each entry must contain '(' and ')'; otherwise indexOf returns -1, substring
                    // throws and the whole run ends in the outer catch. "Login(Enter)" gives use
                    // case "Login" and flow "Enter"; spaces after ';' are removed later by trim.
                    String useCase = classTag.substring(0, classTag.indexOf("("));
                    String flow = classTag.substring(classTag.indexOf("(") + 1, classTag.indexOf(")"));
                    // A blank half is skipped, so "(Enter)" adds a flow with no use case; the
                    // counts then differ and the action is left out below.
                    if (!TextUtils.isBlankOrEmpty(useCase, true)) {
                        useCaseList.add(useCase);
                    }
                    if (!TextUtils.isBlankOrEmpty(flow, true)) {
                        flowList.add(flow);
                    }
                }
                useCases = toStringArray(useCaseList);
                flows = toStringArray(flowList);
                // Stops at the first useCaseFlow tag, so later tags of any kind are ignored.
                break;
            }
        }

        // ArrayUtils.isEmpty treats null as empty, so this covers tags that were never found.
        if (ArrayUtils.isEmpty(useCases) && ArrayUtils.isEmpty(flows)) {
            log.error(new StringBuilder().append("A action ").append(actionName).append(" não tem use cases nem fluxos").toString());
            return;
        }

        int useCaseCount = useCases == null ? 0 : useCases.length;
        int flowCount = flows == null ? 0 : flows.length;
        // Pairing is by position, so unequal counts can't be matched; the action is logged and
        // left out of the mappings entirely.
        if (useCaseCount != flowCount) {
            if (useCaseCount > flowCount) {
                log.error(new StringBuilder().append("A action ").append(actionName).append(" tem use case(s) sem fluxo(s)").toString());
            } else {
                log.error(new StringBuilder().append("A action ").append(actionName).append(" tem fluxo(s) sem use case(s)").toString());
            }
            return;
        }

        // Both arrays are non-null here, because equal counts that are not both zero need both to
        // exist.
        for (int i = 0; i < useCases.length; i++) {
            String usecase = TextUtils.capitalize(useCases[i].trim().toLowerCase());
            if (!mappingsAux.containsKey(usecase)) {
                mappingsAux.put(usecase, new HashMap());
            }
            // One use case's flows are comma-separated inside its positional flow entry.
            String[] usecaseFlows = flows[i].split(",");

            Map auxMap = (Map) mappingsAux.get(usecase);
            String f1;
            int flowEntryCount = usecaseFlows.length;
            for (int index = 0; index < flowEntryCount; index++) {
                String flow = TextUtils.capitalize((f1 = usecaseFlows[index]).trim().toLowerCase());
                // A first sighting of the flow gets a fresh set; the set keeps each action name
                // once, even if a flow is listed twice.
                if (!auxMap.containsKey(flow)) {
                    Set auxSet;
                    if (auxMap.get(flow) != null) {
                        auxSet = (Set) auxMap.get(flow);
                    } else {
                        auxSet = new HashSet();
                    }
                    auxSet.add(actionName);
                    auxMap.put(flow, auxSet);
                } else {
                    ((Set) auxMap.get(flow)).add(actionName);
                }
            }

        }

    }

    /**
     * Copies the list into a String array of exactly its size, which split-based callers treat
     * like the arrays from the ';' branch.
     */
    private static String[] toStringArray(ArrayList list) {
        int size;
        String[] array = new String[size = list.size()];
        return (String[]) list.subList(0, size).toArray(array);
    }

    /**
     * Builds an action page context with the class names, the tags and, through buildBean, the
     * prefixed request, response and error bean entries, plus the validations. It reads generic
     * implements clauses, so RequestBeanAccessor must be declared with exactly three type
     * arguments. A class with no implements clause or a wrong argument count throws, and that ends
     * the run in the caller's catch.
     */
    private Map buildActionMap(Logger2 log, JavaClass jc) {
        if (jc == null) {
            log.error(DOCUMENTATION_HELP_MESSAGE);
            throw new NotImplementedException(DOCUMENTATION_HELP_MESSAGE);
        }

        Map result = new HashMap();
        result.put("CLASS_NAME", jc.getFullyQualifiedName());
        result.put("SERVICE_NAME", jc.getName());
        List tags;
        // TAGS is absent when the class has no javadoc tags, which describeAction and
        // collectMappings treat as having nothing to show.
        if (!ListUtils.isEmpty(tags = collectTags(log, jc))) {
            result.put("TAGS", tags);
        }

        Type intfs[] = jc.getImplements();
        if (intfs != null && intfs.length != 0) {
            int implementedCount = intfs.length;
            int index = 0;
            do {
                if (index >= implementedCount) {
                    break;
                }
                Type intf = intfs[index];
                if (RequestBeanAccessor.class.getCanonicalName().equals(intf.getFullyQualifiedName())) {
                    Type[] beans;
                    // For RequestBeanAccessor<LoginIn, LoginOut, LoginOut> the error type equals
                    // the response type, so only IN_ and OUT_ entries are produced and no ERROR_
                    // keys exist.
                    if ((beans = intf.getActualTypeArguments()) != null && beans.length == 3) {
                        result.putAll(buildBean(log, IN_PREFIX, beans[0].getJavaClass()));
                        result.putAll(buildBean(log, OUT_PREFIX, beans[1].getJavaClass()));
                        if (!beans[1].getFullyQualifiedName().equals(beans[2].getFullyQualifiedName())) {
                            result.putAll(buildBean(log, ERROR_PREFIX, beans[2].getJavaClass()));
                        }
                    } else {
                        log.fatal(actionWithoutBeansFormat.format(new Object[]{jc.getFullyQualifiedName()}));
                        throw new NotImplementedException(actionWithoutBeansFormat.format(new Object[]{jc.getFullyQualifiedName()}));
                    }
                }
                index++;
            } while (true);
            // Validations and the real section markers are set only on action pages, so only they
            // show the validation section.
            result.put("VALIDACOES", collectValidations(log, jc));
            result.put("VALIDACOES_FOOTER", VALIDATIONS_HEADER_END);
            result.put("VALIDACOES_HEADER", VALIDATIONS_HEADER_START);
        } else {
            log.fatal(actionWithoutBeansFormat.format(new Object[]{jc.getFullyQualifiedName()}));
            throw new NotImplementedException(actionWithoutBeansFormat.format(new Object[]{jc.getFullyQualifiedName()}));
        }
        return result;
    }

    private void writeTemplate(Logger2 log, String docPath, Map actions, String uri) {
        writeTemplateFile(new StringBuilder().append(docPath).append("/").append(uri).toString(), actions);
    }

    /**
     * Returns the page file name, not its full path; the caller stores it as the relative link for
     * the index.
     */
    private String writeBeanPage(Logger2 log, String docPath, JavaClass jc, Map ctx) {
        String result = DocUtils.docFileName(jc.getName());
        writeTemplateFile(new StringBuilder().append(docPath).append("/").append(result).toString(), ctx);
        return result;
    }

    /**
     * Every page, including the index and mappings pages, uses the same template and differs only
     * in the context values put into it.
     */
    private void writeTemplateFile(String uri, Map ctx) {
        String location = new StringBuilder().append("/pt/opensoft/webmvc/view/").append("DocumentationTemplate.htm").toString();
        VelocityTemplate vt = new VelocityTemplate(location);
        for (Iterator entryIterator = ctx.entrySet().iterator(); entryIterator.hasNext();) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            vt.put((String) entry.getKey(), entry.getValue());
        }

        writeFile(uri, vt);
    }

    /**
     * Writes the same stylesheet that run and generateDocumentation write inline.
     */
    private void copyPrintCss(String uri) {
        String location = new StringBuilder().append("/pt/opensoft/webmvc/view/").append("print.css").toString();
        VelocityTemplate vt = new VelocityTemplate(location);
        writeFile(uri, vt);
    }

    /**
     * SneakyThrows lets I/O failures escape as checked exceptions without a throws clause; callers
     * see them only through their generic catch. An existing file is deleted and recreated, then
     * the whole rendered template is written.
     */
    @SneakyThrows
    private static void writeFile(String uri, VelocityTemplate vt) {
        File file;
        if ((file = new File(uri)).exists()) {
            file.delete();
        }
        file.createNewFile();
        FileWriter fw = new FileWriter(file);
        vt.renderTo(fw);
        fw.flush();
        fw.close();
    }

    private Map buildBean(Logger2 log, String direction, JavaClass jc) {
        if (jc == null) {
            log.error(DOCUMENTATION_HELP_MESSAGE);
            throw new NotImplementedException(DOCUMENTATION_HELP_MESSAGE);
        }

        Map result = new HashMap();

        result.put(direction + "BEAN_NAME", jc.getFullyQualifiedName());
        result.put(direction + "BEAN_TAGS", collectTags(log, jc));
        Map allFields = collectNonStaticFields(jc.getSuperJavaClass());
        allFields.putAll(collectNonStaticFields(jc));
        // A bean without fields returns without the ATRIBUTOS entry, so the template gets no
        // attribute list for that direction.
        if (MapParser.isEmpty(allFields)) {
            log.error(new StringBuilder().append("Atenção, bean sem parametros! - ").append(jc.getFullyQualifiedName()).toString());
            return result;
        }

        List attributes = new ArrayList();
        for (Iterator fieldIterator = allFields.values().iterator(); fieldIterator.hasNext();) {
            JavaField field = (JavaField) fieldIterator.next();
            boolean required = false;
            String fieldName = field.getName();
            String desc = null;
            // The raw type and its generic arguments are kept apart, e.g. List<String> gives
            // "java.util.List" and ["java.lang.String"].
            String javaType = field.getType().getFullyQualifiedName();
            Type types[] = field.getType().getActualTypeArguments();
            List arguments = new ArrayList();
            if (!ArrayUtils.isEmpty(types)) {
                int typeCount = types.length;
                for (int index = 0; index < typeCount; index++) {
                    Type t = types[index];
                    arguments.add(t.getFullyQualifiedName());
                }

            }
            Annotation anns[];
            if ((anns = field.getAnnotations()) != null && anns.length >= 0) {
                Annotation annotation;
                int annotationCount = anns.length;
                for (int index = 0; index < annotationCount; index++) {
                    annotation = anns[index];
                    if (XmlElement.class.getCanonicalName().equals(annotation.getType().getFullyQualifiedName())) {
                        String namedParameter;
                        // The parameter text keeps its source quotes, so unquote is applied; name
                        // = "user_id" documents the field as user_id instead of its Java name.
                        if (!TextUtils.isBlankOrEmpty(namedParameter = (String) annotation.getNamedParameter("name"), true)) {
                            fieldName = TextUtils.unquote(namedParameter);
                        }
                        String isRequired;
                        if (!TextUtils.isBlankOrEmpty(isRequired = (String) annotation.getNamedParameter("required"), true)) {
                            // parseBoolean returns true only for "true" in any case; any other
                            // text leaves required false.
                            required = Boolean.parseBoolean(isRequired);
                        }
                    }
                    if (Description.class.getCanonicalName().equals(annotation.getType().getFullyQualifiedName())) {
                        // A Description annotation must set descricao; if it doesn't, description
                        // is null and trim throws, which ends the whole run.
                        String description = (String) annotation.getNamedParameter("descricao");
                        desc = TextUtils.unquote(description.trim());
                    }
                }

                if (TextUtils.isBlankOrEmpty(desc, true)) {
                    // The message is filled with the field's type name and the owning bean class.
                    log.notice(fieldWithoutAnnotationFormat.format(new Object[]{field.getType().getFullyQualifiedName(), jc.getFullyQualifiedName()}));
                }
            } else {
                log.notice(fieldWithoutAnnotationFormat.format(new Object[]{field.getType().getFullyQualifiedName(), jc.getFullyQualifiedName()}));
            }
            // Fields lacking a description are still listed, with a null description.
            attributes.add(new FieldDoc(fieldName, desc, javaType, arguments, required));
        }

        result.put(new StringBuilder().append(direction).append("ATRIBUTOS").toString(), attributes);
        return result;
    }

    /**
     * Keyed by field name, which is what lets buildBean's putAll make subclass fields replace
     * same-named superclass fields; a null class yields an empty map.
     */
    private static Map collectNonStaticFields(JavaClass jc) {
        Map results = new HashMap();
        if (jc == null) {
            return results;
        }
        JavaField fields[];
        if ((fields = jc.getFields()) == null || fields.length <= 0) {
            return results;
        }
        int fieldCount = fields.length;
        for (int index = 0; index < fieldCount; index++) {
            JavaField field = fields[index];
            if (!field.isStatic()) {
                results.put(field.getName(), field);
            }
        }

        return results;
    }

    /**
     * Returns every javadoc tag of the class in source order as TagEntry objects; the flags only
     * decide which notices are logged. A class without tags gets one combined notice and an empty
     * list. A useCaseFlow tag silences the missing use case and missing flow notices, because it
     * carries both.
     */
    private static List collectTags(Logger2 log, JavaClass jc) {
        boolean descriptionExists = false;
        boolean useCaseExists = false;
        boolean flowExists = false;
        boolean useCaseFlowExists = false;
        if (jc == null) {
            log.error(VALIDATIONS_HELP_MESSAGE);
            throw new NotImplementedException(VALIDATIONS_HELP_MESSAGE);
        }
        List result = new ArrayList();

        DocletTag tags[];
        if ((tags = jc.getTags()) == null || tags.length == 0) {
            log.notice(classWithoutJavadocFormat.format(new Object[]{jc.getFullyQualifiedName(), "A DESCRICAO, O USE CASE E O FLUXO"}));
            return result;
        }
        int tagCount = tags.length;
        for (int index = 0; index < tagCount; index++) {
            DocletTag tag = tags[index];
            result.add(new TagEntry(tag.getName(), tag.getValue()));
            if (DESCRIPTION_TAG.equals(tag.getName())) {
                descriptionExists = true;
                continue;
            }
            if (USE_CASE_TAG.equals(tag.getName())) {
                useCaseExists = true;
                continue;
            }
            if (FLOW_TAG.equals(tag.getName())) {
                flowExists = true;
                continue;
            }
            if (USE_CASE_FLOW_TAG.equals(tag.getName())) {
                useCaseFlowExists = true;
            }
        }

        if (!descriptionExists) {
            log.notice(classWithoutJavadocFormat.format(new Object[]{jc.getFullyQualifiedName(), "A DESCRICAO"}));
        }
        if (!useCaseExists && !flowExists && !useCaseFlowExists) {
            log.notice(classWithoutJavadocFormat.format(new Object[]{jc.getFullyQualifiedName(), "O USE CASE E FLUXO"}));
        }
        if (!useCaseFlowExists && useCaseExists && !flowExists) {
            log.notice(classWithoutJavadocFormat.format(new Object[]{jc.getFullyQualifiedName(), "O FLUXO"}));
        }
        if (!useCaseFlowExists && !useCaseExists && flowExists) {
            log.notice(classWithoutJavadocFormat.format(new Object[]{jc.getFullyQualifiedName(), "O USE CASE"}));
        }
        return result;
    }

    /**
     * Scans the entire source file text that QDox gives for the class, so SUPL comments anywhere
     * in that file, including other classes declared in it, are collected. Matches with a blank
     * tag or description are logged and skipped, and the result is an unmodifiable copy.
     */
    private static List collectValidations(Logger2 log, JavaClass jc) {
        if (jc == null) {
            log.error(VALIDATIONS_HELP_MESSAGE);
            throw new NotImplementedException(VALIDATIONS_HELP_MESSAGE);
        }

        List result = new ArrayList();
        Pattern pattern = Pattern.compile(VALIDATION_PATTERN);
        JavaSource src = jc.getSource();
        String fullyQualifiedName = jc.getFullyQualifiedName();
        Matcher matcher = pattern.matcher(src.getCodeBlock());
        while (matcher.find()) {
            String param;
            String desc;
            if (TextUtils.isBlankOrEmpty(param = matcher.group(1), true) || TextUtils.isBlankOrEmpty(desc = matcher.group(2), true)) {
                log.error(new StringBuilder().append("Para a classe ").append(fullyQualifiedName).append(", houve uma validacao que veio vazia.").toString());
            } else {
                // Stored as KeyValue(tag text, description), e.g. ("SUPL01", "must be positive").
                result.add(new KeyValue(matcher.group(1), matcher.group(2)));
            }
        }
        return ListUtils.unmodifiableCopy(result);
    }


    /**
     * Prints usage to standard output and any non-empty message to standard error, then always
     * exits with status 1.
     */
    private static void printUsage(String errorMsg) {
        System.out.println();
        System.out.println("USAGE: DocumentationBuilder <src absolute path> <WEB-INF/htm absolute path>");
        System.out.println();
        if (!errorMsg.equals("")) {
            System.err.println(System.getProperty("line.separator") + "ERROR: " + errorMsg);
        }
        System.exit(1);
    }

    /**
     * Expects exactly two arguments, the source tree path and the output path; any other count
     * exits before run.
     */
    public static void main(String args[]) {
        if (args.length != 2) {
            printUsage("missing paths information");
        }
        run(args[0], args[1]);
    }

    /**
     * Prepares the logger at DEBUG, the resource loader and a classpath-based Velocity engine with
     * caching off, all of which must happen before any VelocityTemplate is created. It then runs
     * the same pipeline as generateDocumentation with a fresh instance.
     */
    private static void run(String src, String destPrefix) {
        Logger2 log;
        (log = new Logger2()).setLevel(LogLevel.DEBUG);
        ResourceLoader.addResourceFactory(new DefaultSetup());
        ResourceLoader.enableLogging(true, log);
        // With caching off, templates are read afresh on each construction rather than reused from
        // a cache.
        VelocityTemplate.setCacheDisabled(true);
        VelocityTemplate.initVelocityEngine2(null, "classpath");
        DocumentationBuilder generator = new DocumentationBuilder();

        try {
            if (TextUtils.isBlankOrEmpty(src, true) || TextUtils.isBlankOrEmpty(destPrefix, true)) {
                throw new NotImplementedException(pathsMissingFormat.format(new Object[]{destPrefix, src}));
            }

            String docPath = destPrefix + "/documentation";
            File documentationFolder = new File(docPath);
            File sourceFolder = new File(src);
            if (!sourceFolder.exists() || !sourceFolder.isDirectory()) {
                throw new NotImplementedException(sourcePathInvalidFormat.format(new Object[]{src}));
            }
            if (documentationFolder.exists()) {
                if (!documentationFolder.isDirectory()) {
                    throw new NotImplementedException(outputPathInvalidFormat.format(new Object[]{docPath}));
                }
                FileUtils.deleteRecursively(documentationFolder);
                log.error("Directoria de documentacao antiga removida");
            }
            documentationFolder.mkdir();
            log.error(new StringBuilder().append("Directoria de documentacao criada: ").append(documentationFolder.getAbsolutePath()).toString());

            JavaDocBuilder builder = new JavaDocBuilder();
            builder.addSourceTree(sourceFolder);
            log.error(new StringBuilder().append("Directoria do codigo fonte adicionada: ").append(sourceFolder.getAbsolutePath()).toString());
            JavaClass[] theJavaClasses;
            if (ArrayUtils.isEmpty(theJavaClasses = builder.getClasses())) {
                log.critical("Nao existe nenhum ficheiro .java");
            } else {
                Map generatedActions = new HashMap();
                for (JavaClass jc : theJavaClasses) {
                    JavaClass[] intfs;
                    if (!ArrayUtils.isEmpty(intfs = jc.getImplementedInterfaces())) {
                        for (JavaClass intf : intfs) {
                            if (RequestBeanAccessor.class.getCanonicalName().equals(intf.getFullyQualifiedName())) {
                                // The loaded class must match the parsed source; a missing class
                                // raises ClassNotFoundException and stops processing of every
                                // remaining class.
                                Class clz = Class.forName(jc.getFullyQualifiedName());
                                if (!Boolean.valueOf(clz.getAnnotation(ReadOnlyMarker.class) != null).booleanValue()) {
                                    Map actionInfo = generator.buildActionMap(log, jc);
                                    String pageName = generator.writeBeanPage(log, docPath, jc, actionInfo);
                                    generatedActions.put(pageName, actionInfo);
                                    log.error(new StringBuilder().append("Codigo gerado para a action: ").append(clz.getCanonicalName()).toString());
                                }
                            }
                        }
                    }
                }
                Map actionsIndex = generator.buildActionsIndex(generatedActions);
                Map mappings = generator.buildMappingsIndex(log, generatedActions);
                if (!MapParser.isEmpty(mappings)) {
                    actionsIndex.put(HAS_MAPPINGS_KEY, Boolean.TRUE);
                }
                // Index and mappings pages are written after every action page, because their
                // contexts come from the collected action maps.
                generator.writeTemplate(log, docPath, actionsIndex, "index.htm");
                generator.writeTemplate(log, docPath, mappings, "mappings.htm");
                writeFile(new StringBuilder().append(docPath).append('/').append("print.css").toString(), new VelocityTemplate(PRINT_CSS_PATH));
            }

        } catch (Exception e) {
            // Failures are only printed; main then returns normally, so the process ends with
            // status 0 even when nothing was generated.
            e.printStackTrace();
        }
    }
}
