package pac1.Bean;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The scripts of a project/sub-project as a tree: under rootDir (W/scripts when empty),
 * rootDir/proj/subproj holds folders, and a folder with a runlogic.c is a script.
 */
public class ScriptTree
{
  private static final String className = "ScriptTree";
  private String projectName;
  private String subProjectName;

  public ScriptTree(String scheme, String serverName, String port, String projectName, String subProjectName)
  {
    this.projectName = projectName;
    this.subProjectName = subProjectName;
  }

  private File getBaseDir(String rootDir)
  {
    String root = (rootDir == null || rootDir.trim().length() == 0) ? Config.getWorkPath() + "/scripts" : rootDir;
    return new File(root, projectName + "/" + subProjectName);
  }

  /**
   * Folders and scripts; without showAll, folders holding no script are left out; with
   * filterByUrl, only scripts whose flow files hold one of the filter strings.
   */
  public DefaultMutableTreeNode getScriptTreeRootNode(String user, boolean showAll, String rootDir, boolean filterByUrl, ArrayList<String> filterString)
  {
    File base = getBaseDir(rootDir);
    if (!base.isDirectory())
    {
      Log.errorLog(className, "getScriptTreeRootNode", "", "", "No script folder - " + base);
      return null;
    }
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(projectName + "/" + subProjectName);
    addChildren(root, base, showAll, filterByUrl, filterString);
    return root;
  }

  private void addChildren(DefaultMutableTreeNode node, File dir, boolean showAll, boolean filterByUrl, ArrayList<String> filterString)
  {
    File[] children = dir.listFiles(File::isDirectory);
    Arrays.sort(children);
    for (File child : children)
    {
      DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child.getName());
      if (new File(child, "runlogic.c").exists())
      {
        if (!filterByUrl || matchesUrl(child, filterString))
          node.add(childNode);
        continue;
      }
      addChildren(childNode, child, showAll, filterByUrl, filterString);
      if (showAll || childNode.getChildCount() > 0)
        node.add(childNode);
    }
  }

  private boolean matchesUrl(File script, ArrayList<String> filterString)
  {
    try
    {
      for (File flow : script.listFiles((d, n) -> n.endsWith(".c")))
      {
        String text = new String(Files.readAllBytes(flow.toPath()), "UTF-8");
        for (String url : filterString)
          if (text.contains(url))
            return true;
      }
    }
    catch (Exception ex)
    {
      Log.stackTraceLog(className, "matchesUrl", "", "", "Cannot read flows of " + script + " - ", ex);
    }
    return false;
  }

  // The file names of the script that selectedNode names, a path of node names below the root.
  public Vector<String> getScriptforSelectedNode(String user, boolean showAll, String rootDir, boolean filterByUrl, ArrayList<String> filterString, Vector<String> selectedNode)
  {
    File script = getBaseDir(rootDir);
    for (String name : selectedNode)
      if (!name.equals(projectName + "/" + subProjectName))
        script = new File(script, name);
    if (!new File(script, "runlogic.c").exists())
    {
      Log.errorLog(className, "getScriptforSelectedNode", "", "", "Not a script - " + script);
      return null;
    }
    Vector<String> names = new Vector<String>(Arrays.asList(script.list()));
    names.sort(null);
    return names;
  }
}
