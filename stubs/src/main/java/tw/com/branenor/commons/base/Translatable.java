// Stand-in for the maker's commons library (tw.com.branenor.commons): a type whose values can be translated.
package tw.com.branenor.commons.base;

public interface Translatable {
}
