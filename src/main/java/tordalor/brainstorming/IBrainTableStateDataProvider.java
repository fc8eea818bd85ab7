package tordalor.brainstorming;

import java.util.List;

/**
 * What a brain table shows.
 */
public interface IBrainTableStateDataProvider {

	String getTopicName();

	List<String> getPromptTexts();

	List<String> getCardTexts();

	boolean isSelected();
}
