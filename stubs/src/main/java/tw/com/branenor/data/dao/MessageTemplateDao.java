// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of message templates.
package tw.com.branenor.data.dao;

import tw.com.branenor.data.entity.MessageTemplate;

public interface MessageTemplateDao extends SLMessageTemplateDao<MessageTemplate, Long> {
}
