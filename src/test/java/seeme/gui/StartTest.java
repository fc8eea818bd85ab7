package seeme.gui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import seeme.TestEditor;
import seeme.system.SeeMeContext;

public class StartTest {

	@Test
	public void editorOpensItsWindowWithOneEmptyModel() throws Exception {
		SeeMeContext ctx = TestEditor.start();
		assertTrue(ctx.getSeeMeFrame().isVisible());
		assertNotNull(ctx.getSeeMeProjectManager().getCurrentModel());
		assertTrue(ctx.getController().getModel().getAllElements().isEmpty());
	}
}
