/*
 * Static builder of the editor's menus and toolbars, driven entirely by action keys. Each fill
 * method passes keys to SeeMeActions, which hands out one shared action per key, so a menu item
 * and a toolbar button for the same key share text, icon and enabled state. Menu titles come from
 * the resource bundle. Every toolbar comes from createToolBar with rollover on, and the per-area
 * factory methods all return such a toolbar, empty until the matching fill method adds buttons.
 */
package seeme.gui;

import javax.swing.JMenu;
import javax.swing.JToolBar;

import seeme.commons.ui.SeeMeResourceGrabber;

/**
 * Builds the editor's menus and toolbars from its actions.
 */
public final class GUIFactory {

    /**
     * Keys of the drawing tools in display order; fillDrawMenu and fillDrawElementsToolBar both
     * read this array, so the tools menu and the tools toolbar list the same entries in the same
     * order.
     */
    private static final String[] DRAW_TOOLS = { "action.Role", "action.Activity", "action.Entity", "action.MBE",
            "action.Modifier", "action.EntiOnRel", "action.Relation", "action.Comment", "action.Divider",
            "action.DividerArea", "action.DividerSwim" };

    private GUIFactory() {
    }

    /** A menu with the bundle text of the key; the text's first letter is the mnemonic. */
    public static JMenu createMenu(String key) {
        JMenu menu = new JMenu(SeeMeResourceGrabber.getText(key));
        // An empty bundle text gets no mnemonic, since charAt(0) would throw on it.
        if (!menu.getText().isEmpty()) {
            menu.setMnemonic(menu.getText().charAt(0));
        }
        return menu;
    }

    public static JMenu createMenu() {
        return new JMenu();
    }

    public static JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setRollover(true);
        return toolBar;
    }

    /**
     * Each named toolbar factory returns a fresh, empty rollover toolbar; its buttons are added
     * later by the matching fill method.
     */
    public static JToolBar createToolBar_FileAndEdit() {
        return createToolBar();
    }

    public static JToolBar createToolBar_PlugIns() {
        return createToolBar();
    }

    public static JToolBar createToolBar_Orientation() {
        return createToolBar();
    }

    public static JToolBar createToolBar_Selection() {
        return createToolBar();
    }

    public static JToolBar createToolBar_DrawElements() {
        return createToolBar();
    }

    public static JToolBar createToolBar_PlugInsBottom() {
        return createToolBar();
    }

    public static void fillFileMenu(JMenu menu) {
        addItems(menu, "action.New", "action.Open", "action.Save", "action.SaveAs", "action.Close");
        menu.addSeparator();
        // the recently used files follow (SeeMeFrame.setUsedFileList)
    }

    public static void fillEditMenu(JMenu menu) {
        addItems(menu, "action.UnDo", "action.ReDo");
        menu.addSeparator();
        addItems(menu, "action.Cut", "action.Copy", "action.Paste", "action.Duplicate", "action.Delete");
    }

    public static void fillExtrasMenu(JMenu menu) {
        menu.addSeparator();
        addItems(menu, "action.ModelProperties", "action.Preferences");
    }

    /**
     * The tools; the scribble flag is accepted for the scribble tools, of which the editor has
     * none.
     */
    public static void fillDrawMenu(JMenu menu, boolean scribble) {
        addItems(menu, "action.Select", "action.TextSelection");
        menu.addSeparator();
        addItems(menu, DRAW_TOOLS);
    }

    public static void fillPresentMenu(JMenu menu) {
        addItems(menu, "action.Hide", "action.ShowAll", "action.shrinkinit");
        menu.addSeparator();
        addItems(menu, "action.PresenterMode");
        // A checkbox item built on the shared action shows the action's selected value, so
        // SeeMeAction.setSelected checks or unchecks it.
        SeeMeActions.addCheckBoxMenuItem(menu, "action.ReplayMode");
    }

    public static void fillHelpMenu(JMenu menu) {
        addItems(menu, "action.About");
    }

    /** Fills the debug menu; null (no debug menu) does nothing. */
    public static void fillDebugMenu(JMenu menu) {
        if (menu != null) {
            addItems(menu, "action.DumpModel");
        }
    }

    public static void fillFileAndEditToolBar(JToolBar toolBar) {
        // Buttons come in three groups, file, clipboard and undo, split by separators; calling
        // this twice appends a second set, because addButtons does not check what is already
        // there.
        addButtons(toolBar, "action.New", "action.Open", "action.Save");
        toolBar.addSeparator();
        addButtons(toolBar, "action.Cut", "action.Copy", "action.Paste", "action.Duplicate", "action.Delete");
        toolBar.addSeparator();
        addButtons(toolBar, "action.UnDo", "action.ReDo");
    }

    public static void fillOrientationToolBar(JToolBar toolBar) {
        addButtons(toolBar, "action.OverviewWindow", "action.PreviousModel", "action.NextModel",
                "action.PresentationView");
    }

    /** Select, text selection and copy format; every button has an icon. */
    public static void fillSelectionToolBar(JToolBar toolBar, SeeMeSettings settings) {
        addButtons(toolBar, "action.Select", "action.TextSelection", "action.CopyFormat");
    }

    public static void fillDrawElementsToolBar(JToolBar toolBar, boolean scribble) {
        addButtons(toolBar, DRAW_TOOLS);
    }

    /**
     * Each item comes from SeeMeActions.addMenuItem, which creates the key's action on its first
     * use.
     */
    private static void addItems(JMenu menu, String... keys) {
        for (String key : keys) {
            SeeMeActions.addMenuItem(menu, key);
        }
    }

    /**
     * Visible in the package. Each createButton call registers the new button with its shared
     * action, so setFocus colours every button made for that key on every toolbar.
     */
    static void addButtons(JToolBar toolBar, String... keys) {
        for (String key : keys) {
            toolBar.add(SeeMeActions.getSeeMeAction(key).createButton());
        }
    }
}
