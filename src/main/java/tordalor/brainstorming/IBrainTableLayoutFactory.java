/*
 * Supplies the layouts that draw brain tables and tell header hits.
 */
package tordalor.brainstorming;

public interface IBrainTableLayoutFactory {

	IBrainTableLayout createBrainTableLayout();
}
