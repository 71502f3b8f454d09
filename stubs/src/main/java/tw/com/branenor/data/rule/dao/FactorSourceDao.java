// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of factor sources.
package tw.com.branenor.data.rule.dao;

import tw.com.branenor.data.rule.entity.FactorSource;

public interface FactorSourceDao extends SLFactorSourceDao<FactorSource, String> {
}
