// Stand-in for the maker's data library (tw.com.branenor.data): turns the data of a revision into objects.
package tw.com.branenor.data.revision;

import java.util.Collection;
import java.util.Map;

@FunctionalInterface
public interface StoringDataTransformer<T> {

	Collection<T> transform(Map<String, Object> storingDatas);
}
