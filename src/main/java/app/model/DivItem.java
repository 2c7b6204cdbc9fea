/*
 * Getter-only contract for a layout item: size, visibility, alpha, accessibility, focus,
 * backgrounds, borders, transitions, actions, tooltips and variables. Many values are Identifier
 * expressions. The lists are raw Lists, so the interface does not fix their element types.
 */
package app.model;

import app.expression.Identifier;

import java.util.List;

public interface DivItem {
    Identifier getDisappearActions();

    List getExtensions();


    String getId();

    Size getHeight();

    Accessibility getAccessibility();

    Identifier getVisibilityDuration();

    RowSpan getRowSpan();

    Identifier getVisibility();

    Size getWidth();

    Identifier getLayoutProvider();

    Focus getFocus();

    Identifier getAlpha();

    List getBackgroundList();

    List getBorderList();

    Template getChangeTransition();


    Identifier getCustomProps();

    ActionSelection getSelectedActions();

    List getTransitionTriggers();


    List getAppearActions();

    List getTooltips();

    List getVariables();

    Template getVisibilityActions();

    TransitionSpec getTransitionIn();

    ExitTransition getTransitionOut();


    LayoutMode getLayoutMode();

    TransitionSpec getTransitionChange();
}
