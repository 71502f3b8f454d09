// Stand-in for the maker's data library (tw.com.branenor.data): a message template.
package tw.com.branenor.data.entity;

import javax.persistence.Table;

@javax.persistence.Entity
@Table(name = "SL_MESSAGE_TEMPLATE")
public class MessageTemplate extends SLMessageTemplate<Long> {

	private static final long serialVersionUID = 1L;
}
