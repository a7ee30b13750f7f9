/*
 * Keeps SqlInsertBuilder rows in a map keyed by each row's joinWithSemicolons string, plus one
 * separately held current row. load fills both from two TableInfo loaders: the primary loader's
 * first match for an id becomes current, and the secondary loader's rows for the same id go into
 * the map. Rows are stored, found and removed by recomputing that key, so two rows giving the same
 * string count as one entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EntityRegistry {
  TableInfo primaryLoader;
  TableInfo secondaryLoader;
  SqlInsertBuilder current;
  /**
   * Raw HashMap from key string to row; its iteration order is unspecified.
   */
  Map entries;

  public EntityRegistry(TableInfo primaryLoader, TableInfo secondaryLoader) {
    this.primaryLoader = primaryLoader;
    this.secondaryLoader = secondaryLoader;
    entries = new HashMap();
  }

  public final SqlInsertBuilder getPrimary() {
    // Returns a fresh row from the loader; it is not registered in the map until passed to put.
    return primaryLoader.newRow();
  }

  public final SqlInsertBuilder getCurrent() {
    return current;
  }

  public final void setCurrent(SqlInsertBuilder row) {
    current = row;
  }

  public final SqlInsertBuilder getByKey(String keyString) {
    return (SqlInsertBuilder) entries.get(keyString);
  }

  public final SqlInsertBuilder getByEntity(SqlInsertBuilder row) {
    // Matches on the key string alone, so the result may be a different object whose key text is
    // equal.
    String keyString = row.joinWithSemicolons();
    return (SqlInsertBuilder) entries.get(keyString);
  }

  public final SqlInsertBuilder[] getAll() {
    SqlInsertBuilder[] result = new SqlInsertBuilder[entries.size()];
    int i = 0;
    Iterator e;
    for (e = entries.keySet().iterator(); e.hasNext();) {
      // Order follows the map's key order, not the order rows were put.
      result[i] = (SqlInsertBuilder) entries.get(e.next());
      i++;
    }
    return result;
  }

  public final void remove(SqlInsertBuilder dbEntity) {
    String keyString = dbEntity.joinWithSemicolons();
    entries.remove(keyString);
  }

  public final void put(SqlInsertBuilder dbEntity) {
    String keyString = dbEntity.joinWithSemicolons();
    // A later row with the same key replaces the earlier one.
    entries.put(keyString, dbEntity);
  }

  // Looks up the stored entry with the same key; the result is not used.
  public final void lookup(SqlInsertBuilder entity) {
    String keyString = entity.joinWithSemicolons();
    SqlInsertBuilder existingEntity = (SqlInsertBuilder) entries.get(keyString);
  }

  public final void putAll(SqlInsertBuilder[] entities) {
    for (int i = 0; i < entities.length; i++) {
      put(entities[i]);
    }
  }

  public final void putAll(List entities) {
    Iterator i = entities.iterator();
    while (i.hasNext()) {
      put((SqlInsertBuilder) i.next());
    }
  }

  public final SqlInsertBuilder getSecondary() {
    return secondaryLoader.newRow();
  }

  public final void load(DBConnect db, String id) {
    SqlInsertBuilder dbEntity = primaryLoader.queryFirst(db, id);
    // Replaces current, while entries from earlier loads stay in the map alongside the new ones.
    current = dbEntity;
    List references = secondaryLoader.queryList(db, id, null, -1);
    Iterator i = references.iterator();
    while (i.hasNext()) {
      SqlInsertBuilder ref = (SqlInsertBuilder) i.next();
      put(ref);
    }
  }

  public final void loadAll(DBConnect db) {
    List referencesTo = new ArrayList();
    List referencesFrom = new ArrayList();
    List referencesManyToMany = new ArrayList();
    secondaryLoader.loadReferencesTo(db, referencesTo);
    secondaryLoader.loadReferencesFrom(db, referencesFrom);
    secondaryLoader.loadManyToManyReferences(db, referencesManyToMany);
  }

}
