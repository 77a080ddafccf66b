/*
 * Stand-in for org.scenicview.ScenicView (the Scenic View scene-graph inspector), which Maven
 * Central does not serve. Only show(Scene), the debug hook that BaseStage calls when the build
 * enables it: it opens a window with the scene's node tree (class, id and style classes).
 */
package org.scenicview;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.stage.Stage;

public final class ScenicView {
    private ScenicView() {
    }

    public static void show(Scene target) {
        Stage stage = new Stage();
        stage.setTitle("Scene graph");
        stage.setScene(new Scene(new TreeView<>(item(target.getRoot())), 480, 640));
        stage.show();
    }

    private static TreeItem<String> item(Node node) {
        String id = node.getId() == null ? "" : "#" + node.getId();
        TreeItem<String> item = new TreeItem<>(node.getClass().getSimpleName() + id + " " + node.getStyleClass());
        if (node instanceof Parent) {
            for (Node child : ((Parent) node).getChildrenUnmodifiable()) {
                item.getChildren().add(item(child));
            }
        }
        item.setExpanded(true);
        return item;
    }
}
