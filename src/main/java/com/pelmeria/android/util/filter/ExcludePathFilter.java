/*
 * Rejects files whose entire path matches the regular expression; a match on only part of the path
 * still passes.
 */
package com.pelmeria.android.util.filter;

import java.io.File;
import java.io.FileFilter;

public class ExcludePathFilter implements FileFilter {
  private String _pattern;
  
  public ExcludePathFilter(String pattern) {
    super();
    
    _pattern = pattern;
  }

  @Override
  public boolean accept(File file) {
    return !file.getPath().matches(_pattern);
  }
}
