/*
 * Produces each revision as the current epoch milliseconds in text form, ignoring the staging
 * area.
 */
package tw.com.branenor.domain.revision;

import org.springframework.stereotype.Component;

@Component
public class CurrentTimeMillisRevisionProvider implements RevisionProvider {

	@Override
	public CharSequence produce(StagingArea stagingArea) {
		return String.valueOf(System.currentTimeMillis());
	}

}
