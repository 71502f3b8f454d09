/*
 * A code-aware CRUD repository for Sample, keyed by Long, that SampleService reads through getDao.
 */
package tw.com.branenor.data.sample;

import tw.com.branenor.data.dao.CrudCodeDao;

public interface SampleDao extends CrudCodeDao<Sample, Long> {
}
