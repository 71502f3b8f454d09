/*
 * Records which implementation classes are chosen for SHA generation, revision production and
 * stored-data transformation, with a getter and setter for each; it holds only Class references
 * and instantiates nothing itself.
 */
package tw.com.branenor.domain.revision;

import tw.com.branenor.data.revision.StoringDataTransformer;

public class RevisionSpec {

  /**
   * Each field stays null until its setter is called.
   */
  private Class<? extends ShaGenerator> shaGenerator;
  private Class<? extends RevisionProvider> revisionProvider;
  private Class<? extends StoringDataTransformer> storingDatasTransformer;

  public Class<? extends ShaGenerator> getShaGenerator() {
    return shaGenerator;
  }

  public void setShaGenerator(Class<? extends ShaGenerator> shaGenerator) {
    this.shaGenerator = shaGenerator;
  }

  public Class<? extends RevisionProvider> getRevisionProvider() {
    return revisionProvider;
  }

  public void setRevisionProvider(Class<? extends RevisionProvider> revisionProvider) {
    this.revisionProvider = revisionProvider;
  }

  public Class<? extends StoringDataTransformer> getStoringDatasTransformer() {
    return storingDatasTransformer;
  }

  public void setStoringDataTransformer(Class<? extends StoringDataTransformer> storingDatasTransformer) {
    this.storingDatasTransformer = storingDatasTransformer;
  }

}
