// Stand-in for the maker's rule library (tw.com.branenor.rule): the global lines of a DRL text.
package tw.com.branenor.rule.drools.drl;

import tw.com.branenor.formula.fn.FnCaller;

/**
 * Every rule set declares "events", the collection fired rules add their events to, and "fn", the
 * FnCaller the rule text calls functions with.
 */
public class DrlGlobals extends DrlContent {

	public static final String EVENTS = "events";
	public static final String FN = "fn";

	public DrlGlobals() {
		lines.add("global java.util.Collection " + EVENTS + ";");
		lines.add("global " + FnCaller.class.getName() + " " + FN + ";");
	}
}
