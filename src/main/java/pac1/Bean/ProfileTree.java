package pac1.Bean;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;

/** The graph view profiles W/profiles/<name>.gprof as a tree: a node a profile, a leaf a graph. */
public class ProfileTree
{
  private static final String className = "ProfileTree";

  public DefaultMutableTreeNode getProfileTreeRootNode()
  {
    try
    {
      File dir = new File(Config.getWorkPath(), "profiles");
      DefaultMutableTreeNode root = new DefaultMutableTreeNode("profiles");
      File[] profiles = dir.listFiles((d, n) -> n.endsWith(".gprof"));
      Arrays.sort(profiles);
      for (File profile : profiles)
      {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(profile.getName().replaceAll("\\.gprof$", ""));
        for (String graph : Files.readAllLines(profile.toPath()))
          if (graph.trim().length() > 0)
            node.add(new DefaultMutableTreeNode(graph.trim()));
        root.add(node);
      }
      return root;
    }
    catch (Exception ex)
    {
      Log.stackTraceLog(className, "getProfileTreeRootNode", "", "", "Exception - ", ex);
      return null;
    }
  }
}
