// Stand-in for the maker's rule library (tw.com.branenor.rule): marks what writes DRL text.
package tw.com.branenor.rule.drools.drl;

public interface Drl {
}
