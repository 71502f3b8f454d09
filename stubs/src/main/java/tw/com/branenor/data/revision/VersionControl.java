// Stand-in for the maker's data library (tw.com.branenor.data): a piece of data kept under revision.
package tw.com.branenor.data.revision;

import tw.com.branenor.commons.enums.Status;

public interface VersionControl {

	/** The key the data is stored under in a revision. */
	String getControlKey();

	/** The value stored under the key. */
	Object getControlValue();

	/** ACTIVE stores the value, CANCEL removes the key. */
	Status getStatus();

	/** Called with the revision once the data has been staged or committed. */
	void afterDataStored(String revision);
}
