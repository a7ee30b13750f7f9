/*
 * Builds a StatusReport from the ResourceMonitor singleton and exposes it as the request bean.
 * release() fills four maps keyed by group or dependency-item name. It then turns each group into
 * a ServiceEntry carrying availability details, stat flags and metrics, and each dependency item
 * into a StatusItem with its sub-items. convertRequestBean and getRequestBean both return the
 * report field, which is null until release() has run and is replaced by a fresh report on every
 * later call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public abstract class StatusReportBase implements RequestHandler, RequestBeanAccessor
{

    /**
     * Keys for the DescriptionEntry rows that are added to a group's availability details.
     */
    private static String availableLabel = "Available";
    private static String availableDescriptionLabel = "AvailableDescription";
    private static String responseTimeLabel = "Response Time";
    private static String errorLabel = "Erro";

    private JsonResponder             responder;

    private StatusReport              report;
    private TreeSet                   itemNames;
    private TreeSet                   groupNames;
    private ResourceMonitor           monitor;

    /**
     * groupItemMap maps a group name to its stats map. responseTimes holds each group's Long from
     * getResourceAvailability. statuses holds each group's Integer status. availabilities holds,
     * per dependency item, the status returned by getMaxDependencyStatus.
     */
    private HashMap                   groupItemMap;
    private HashMap                   responseTimes;
    private HashMap                   statuses;
    private HashMap                   availabilities;

    @Override
    public final void release()
    {
        // Everything is rebuilt on each call, so the maps and report from an earlier call are
        // discarded.
        report = new StatusReport();
        monitor = ResourceMonitor.getInstance();

        itemNames = ResourceMonitor.getDependencyResourceNames();
        groupNames = monitor.getResourceNames();

        groupItemMap = new HashMap();
        responseTimes = new HashMap();
        statuses = new HashMap();
        availabilities = new HashMap();

        for (Iterator it = groupNames.iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            HashMap items = monitor.getResourceStats(key);
            groupItemMap.put(key, items);
            Long availability = monitor.getResourceAvailability(key);
            responseTimes.put(key, availability);
            // The status is computed from the stats map and availability fetched just above, so
            // those two lookups must come first.
            Integer status = monitor.getResourceStatus(key, items, availability);
            statuses.put(key, status);
        }

        // This loop must follow the group loop, because getMaxDependencyStatus reads the statuses
        // map that the group loop fills.
        for (Iterator it = itemNames.iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            Integer itemStatus = monitor.getMaxDependencyStatus(key, statuses);
            availabilities.put(key, itemStatus);
        }
        
        String applicationName = monitor.getApplicationName();
        String description = monitor.getLabel();
        
        EntryList e = new EntryList();
        List serviceEntries = new ArrayList();
        
        for (Iterator it = groupNames.iterator(); it.hasNext();)
        {
            String groupName = (String)it.next();
            ServiceEntry en = new ServiceEntry();
            en.setName(groupName);
            
            en.setDescription(monitor.getDescription(groupName));
            // The group's Integer status is what is passed to setResponseTime, and the label for
            // that status becomes the unit.
            en.setResponseTime((Integer)statuses.get(groupName));
            en.setUnit(StatusLabels.getStatusLabel(((Integer)statuses.get(groupName)).intValue()));

            serviceEntries.add(en);

            
            AvailabilityInfo ai = new AvailabilityInfo();
            // A value equal to AvailabilityTest.ERROR marks the group unavailable and leaves its
            // details unset.
            if(((Long)responseTimes.get(groupName)).longValue() == AvailabilityTest.ERROR)
            {
                ai.setAvailable(Boolean.FALSE);
            }
            else
            {
                Long v = (Long)responseTimes.get(groupName);
                ai.setAvailable(Boolean.TRUE);

                List dets = new ArrayList();
                DescriptionEntry d = new DescriptionEntry();
                // The Available row carries a key only; no value is set on it.
                d.setKey(availableLabel);
                dets.add(d);
                
                d = new DescriptionEntry();
                d.setKey(availableDescriptionLabel);
                d.setValue(StatusLabels.getAvailabilityLabel(v.longValue()));
                dets.add(d);

                // The response-time row is added only for non-negative values. For example, 120
                // yields a third row with the value "120", while any negative value other than
                // ERROR gives just the two label rows.
                if (v.longValue() >= 0)
                {
                	DescriptionEntry d1 = new DescriptionEntry();
                    d1.setKey(responseTimeLabel);
                    d1.setValue(Long.toString(v.longValue()));
                    dets.add(d1);
                }
                ai.setDetails(dets);
            }
            en.setAvailability(ai);
            
            StatusFlags f = new StatusFlags();
            // A group whose stats map is null gets flag FALSE and no entries. An empty map still
            // gets TRUE with an empty entry list.
            if (groupItemMap.get(groupName) == null)
            {
                f.setFlag(Boolean.FALSE);
            }
            else
            {
                f.setFlag(Boolean.TRUE);
                
                List fEntries = new ArrayList();
                HashMap items = (HashMap)this.groupItemMap.get(groupName);
                
                // Keys and values are turned into text with String.valueOf, so a null key or value
                // becomes the text "null". Entry order follows HashMap iteration, not insertion.
                for (Iterator it2 = items.keySet().iterator(); it2.hasNext();)
                {
                    Object information = it2.next();
                    Object value = items.get(information);

                    DescriptionEntry d = new DescriptionEntry();
                    d.setKey(String.valueOf(information));
                    d.setValue(String.valueOf(value));
                    
                    fEntries.add(d);
                }
                
                f.setEntries(fEntries);
            }
            en.setStatus(f);
            
            MetricSet ms = new MetricSet();
            // The metrics are the interceptor set that getInterceptorsByResource holds for this
            // group name.
            ms.setMetrics(this.getGroupItems(groupName));
            en.setMetrics(ms);
        }
        
        e.setItems(serviceEntries);
        report.setEntries(e);

        ItemList il = new ItemList();
        List stats = new ArrayList();
        
        // The item loop reads availabilities, which was filled by the second loop near the top of
        // this method.
        for (Iterator it = itemNames.iterator(); it.hasNext();)
        {
            String itemName = (String)it.next();
            StatusItem itm = new StatusItem();
            itm.setName(itemName);
            itm.setResponseTime((Integer)availabilities.get(itemName));
            itm.setUnit(StatusLabels.getStatusLabel(((Integer)availabilities.get(itemName)).intValue()));

            // Sub-items are attached only when the item's dependency set is non-empty; otherwise
            // the item has no group.
            if(this.hasItems(itemName))
            {
                SubItemGroup ig = new SubItemGroup();
                ig.setSubItems(this.getSubItems(itemName));
                itm.setGroup(ig);
            }
            
            stats.add(itm);
        }
        
        il.setItems(stats);
        report.setItems(il);
    }

    private static String getDefaultText()
    {
        return null;
    }
    
    private TreeSet getGroupItems(String groupName)
    {
        return (TreeSet)ResourceMonitor.getInterceptorsByResource().get(groupName);
    }

    private boolean hasItems(String itemName)
    {
        // Returns true only when the dependency set stored under this name has at least one
        // element.
        if (((TreeSet)ResourceMonitor.getResourceDependencies().get(itemName)).size() > 0)
            return true;
        return false;
    }

    private TreeSet getSubItems(String groupName)
    {
        // Shares its lookup with hasItems, so the group attached to an item is the same set whose
        // size hasItems tested.
        return (TreeSet)ResourceMonitor.getResourceDependencies().get(groupName);
    }

    private void registerSource(JsonResponder source)
    {
    }
    
    
    private StatusReport getReport()
    {
        return report;
    }

    private StatusReport getPrimaryReport()
    {
        return report;
    }
    
    @Override
    public final BeanSource handleRequest(FormData formData)
    {
        return null;
    }

    @Override
    public final Object convertRequestBean(BeanSource beanSource)
    {
        // Ignores the bean source and returns the report built by the most recent release() call.
        return report;
    }

    @Override
    public final Object getRequestBean()
    {
        return this.getPrimaryReport();
    }

    @Override
    public final void setRequestBean(Object bean)
    {
    }

}
