// Stand-in for the maker's rule library (tw.com.branenor.rule): factors described by their sources.
package tw.com.branenor.rule.factor;

import java.util.Collection;

import tw.com.branenor.commons.adapter.CollectionAdapter;

/**
 * Holds the factors made on it: a new Factor adds itself to its container.
 */
public class FactorContainer extends CollectionAdapter<FactorContainer.Factor> {

	public FactorContainer(Collection<Factor> bag) {
		super(bag);
	}

	/**
	 * A factor of the code whose values come from content, read as sourceType says (see
	 * FactorFactory).
	 */
	public class Factor {

		private final String code;
		private final String sourceType;
		private final String content;

		public Factor(String code, String sourceType, String content) {
			this.code = code;
			this.sourceType = sourceType;
			this.content = content;
			add(this);
		}

		public String getCode() {
			return code;
		}

		public String getSourceType() {
			return sourceType;
		}

		public String getContent() {
			return content;
		}
	}
}
