// Stand-in for the maker's commons library (tw.com.branenor.commons): the status of a record.
package tw.com.branenor.commons.enums;

public enum Status {
	ACTIVE, CANCEL
}
