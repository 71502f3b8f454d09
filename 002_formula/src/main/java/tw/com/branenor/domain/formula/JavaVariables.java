/*
 * A String-keyed map of JavaVariable values, built with HashMap::new as its supplier.
 */
package tw.com.branenor.domain.formula;

import java.util.HashMap;

import tw.com.branenor.commons.adapter.MapAdapter;

public class JavaVariables extends MapAdapter<String, JavaVariable> {
  public JavaVariables() {
    super(HashMap::new);
  }
}
