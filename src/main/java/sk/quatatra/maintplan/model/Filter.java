/*
 * Holds three lists of ids, for the idlosu, idcsct and idlopl columns, and turns them into a SQL
 * condition on table alias a. The lists come either from a comma-separated "key=value" string or
 * from vectors supplied directly, and toString writes them back in that same string form.
 * isInFilter checks one id against all three lists.
 */
package sk.quatatra.maintplan.model;

import java.util.Vector;

import sk.quatatra.businessreport.common.Utility;

public class Filter {

  /**
   * The lists start empty so that the toFilter methods and isInFilter work when the filter string
   * named none of the keys. The setters and the vector constructor replace them by reference, and
   * a null list would fail at size() or iteration.
   */
  Vector<String> idlosus = new Vector<>();
  Vector<String> idcscts = new Vector<>();
  Vector<String> idlopls = new Vector<>();

  public Filter(String filterString) {

    // parse filterString:
    String[] filters = Utility.split(filterString, ",");
    for (String f : filters) {
      // Keys are matched without regard to case and any other key is skipped. The value is taken
      // from the second split part, so "idcsct=C1" adds C1 to idcscts.
      String parts[] = Utility.split(f, "=");
      Vector<String> vec = null;
      if (parts[0].equalsIgnoreCase("idlosu")) {
        vec = idlosus;
      } else if (parts[0].equalsIgnoreCase("idcsct")) {
        vec = idcscts;
      } else if (parts[0].equalsIgnoreCase("idlopl")) {
        vec = idlopls;
      } else continue;

      vec.add(parts[1]);
    }
  }

  public Filter(Vector<String> idlosus, Vector<String> idcscts, Vector<String> idlopls) {
    this.idlosus = idlosus;
    this.idcscts = idcscts;
    this.idlopls = idlopls;
  }

  public Vector<String> getIdcscts() {
    return idcscts;
  }

  public Vector<String> getIdlopls() {
    return idlopls;
  }

  public Vector<String> getIdlosus() {
    return idlosus;
  }

  /**
   * The match ignores case and does not report which list held the id.
   */
  public boolean isInFilter(String id) {
    for (String id2 : idlosus)
      if (id2.equalsIgnoreCase(id))
        return true;
    for (String id2 : idcscts)
      if (id2.equalsIgnoreCase(id))
        return true;
    for (String id2 : idlopls)
      if (id2.equalsIgnoreCase(id))
        return true;
    return false;
  }

  public void setIdcscts(Vector<String> idcscts) {
    this.idcscts = idcscts;
  }

  public void setIdlopls(Vector<String> idlopls) {
    this.idlopls = idlopls;
  }

  public void setIdlosus(Vector<String> idlosus) {
    this.idlosus = idlosus;
  }

  public String toFilter() {
    return toFilter(true);
  }

  /**
   * An empty filter gives "(1=1)", a condition true for every row. Otherwise the terms are joined
   * with or, and with leaf false an idlosu term also requires an empty idcsct and an idcsct term
   * an empty idlopl. For idlosus [L1] and idcscts [C1], leaf false gives "(a.idlosu='L1' and
   * (a.idcsct is NULL or a.idcsct='') or a.idcsct='C1' and (a.idlopl is NULL or a.idlopl=''))",
   * which SQL reads as two and-groups joined by or.
   */
  public String toFilter(boolean leaf) {
    boolean prepend = false;
    if (idlosus.size() == 0 && idcscts.size() == 0 && idlopls.size() == 0) {
      return "(1=1)";
    }
    StringBuilder sb = new StringBuilder();
    sb.append("(");

    for (String f : idlosus) {
      if (prepend) {
        sb.append(" or ");
      }
      prepend = true;
      sb.append("a.idlosu='");
      sb.append(escapeSql(f));
      sb.append("'");
      if (!leaf)
        sb.append(" and (a.idcsct is NULL or a.idcsct='')");
    }
    for (String f : idcscts) {
      if (prepend) {
        sb.append(" or ");
      }
      prepend = true;
      sb.append("a.idcsct='");
      sb.append(escapeSql(f));
      sb.append("'");
      if (!leaf)
        sb.append(" and (a.idlopl is NULL or a.idlopl='')");
    }
    for (String f : idlopls) {
      if (prepend) {
        sb.append(" or ");
      }
      prepend = true;
      sb.append("a.idlopl='");
      sb.append(escapeSql(f));
      sb.append("'");
    }
    sb.append(")");

    return sb.toString();
  }

  /**
   * Builds the same or-joined condition as toFilter(true), with no extra empty-column terms.
   */
  public String toFilterNonLeaf() {
    boolean prepend = false;
    if (idlosus.size() == 0 && idcscts.size() == 0 && idlopls.size() == 0) {
      return "(1=1)";
    }
    StringBuilder sb = new StringBuilder();
    sb.append("(");

    for (String f : idlosus) {
      if (prepend) {
        sb.append(" or ");
      }
      prepend = true;
      sb.append("a.idlosu='");
      sb.append(escapeSql(f));
      sb.append("'");
    }
    for (String f : idcscts) {
      if (prepend) {
        sb.append(" or ");
      }
      prepend = true;
      sb.append("a.idcsct='");
      sb.append(escapeSql(f));
      sb.append("'");
    }
    for (String f : idlopls) {
      if (prepend) {
        sb.append(" or ");
      }
      prepend = true;
      sb.append("a.idlopl='");
      sb.append(escapeSql(f));
      sb.append("'");
    }
    sb.append(")");

    return sb.toString();
  }

  // doubles single quotes so a value cannot leave its SQL string literal
  private static String escapeSql(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Writes entries as "idlosu=L1,idcsct=C1", the form the String constructor parses. Values are
   * not escaped, so a value containing "," or "=" would split differently when parsed again.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    boolean prepend = false;

    for (String f : idlosus) {
      if (prepend) {
        sb.append(",");
      }
      prepend = true;
      sb.append("idlosu=");
      sb.append(f);
    }
    for (String f : idcscts) {
      if (prepend) {
        sb.append(",");
      }
      prepend = true;
      sb.append("idcsct=");
      sb.append(f);
    }
    for (String f : idlopls) {
      if (prepend) {
        sb.append(",");
      }
      prepend = true;
      sb.append("idlopl=");
      sb.append(f);
    }

    return sb.toString();
  }
}
