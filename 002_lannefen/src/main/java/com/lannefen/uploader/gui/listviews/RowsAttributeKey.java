package com.lannefen.uploader.gui.listviews;

// Lookup key that matches any attribute key named "rows", whatever its type.
final class RowsAttributeKey {

  RowsAttributeKey(RowsParagraphView view) {
  }

  @Override
  public final boolean equals(Object obj) {
    return "rows".equalsIgnoreCase(obj.toString());
  }

}
