/*
 * A test entity mapped to table SAMPLE that adds a name to CodeEntity; of builds an unsaved
 * instance that holds only a code.
 */
package tw.com.branenor.data.sample;

import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.CodeEntity;

@Getter
@Setter
@javax.persistence.Entity
@Table(name = "SAMPLE")
public class Sample extends CodeEntity<Long> {

	private static final long serialVersionUID = 1L;

	private String name;

	public static Sample of(String code) {
		Sample sample = new Sample();
		sample.setCode(code);
		return sample;
	}
}
