#!/usr/bin/env python3
"""Build-time replacement for the kotlin-android-extensions plugin, which kotlin-maven-plugin 2.x can't load.

For each layout that a source file imports as `kotlinx.android.synthetic.main.<layout>.*`, writes the
package `kotlinx.android.synthetic.main.<layout>` with one extension property per view id (on Activity,
Dialog and androidx Fragment) and `kotlinx.android.synthetic.main.<layout>.view` (on View), typed from
the layout's tags. Usage: synthetic.py SRC_DIR RES_DIR OUT_DIR R_PACKAGE
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

ANDROID_ID = '{http://schemas.android.com/apk/res/android}id'
VIEW_PACKAGES = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
                 'TextureView': 'android.view', 'WebView': 'android.webkit'}

src, res, out, r_package = sys.argv[1:5]
layouts = set()
for root, _, files in os.walk(src):
    for name in files:
        if name.endswith('.kt'):
            with open(os.path.join(root, name), encoding='utf-8') as f:
                layouts.update(re.findall(r'^import kotlinx\.android\.synthetic\.main\.(\w+)\.\*', f.read(), re.M))


def view_class(tag):
    if '.' in tag:
        return tag
    if tag in ('include', 'merge', 'fragment', 'requestFocus', 'tag'):
        return 'android.view.View'
    return VIEW_PACKAGES.get(tag, 'android.widget') + '.' + tag


for layout in sorted(layouts):
    path = os.path.join(res, 'layout', layout + '.xml')
    if not os.path.exists(path):
        continue
    views = {}
    for element in ET.parse(path).iter():
        view_id = element.get(ANDROID_ID)
        if view_id and '/' in view_id:
            views.setdefault(view_id.split('/', 1)[1], view_class(element.tag))
    package = 'kotlinx.android.synthetic.main.' + layout
    base = os.path.join(out, *package.split('.'))
    os.makedirs(os.path.join(base, 'view'), exist_ok=True)
    with open(os.path.join(base, 'Views.kt'), 'w', encoding='utf-8') as f:
        f.write('package %s\n\nimport %s.R\n\n' % (package, r_package))
        for name, cls in views.items():
            f.write('val android.app.Activity.%s: %s get() = findViewById(R.id.%s)\n' % (name, cls, name))
            f.write('val android.app.Dialog.%s: %s get() = findViewById(R.id.%s)\n' % (name, cls, name))
            f.write('val androidx.fragment.app.Fragment.%s: %s get() = requireView().findViewById(R.id.%s)\n'
                    % (name, cls, name))
    with open(os.path.join(base, 'view', 'Views.kt'), 'w', encoding='utf-8') as f:
        f.write('package %s.view\n\nimport %s.R\n\n' % (package, r_package))
        for name, cls in views.items():
            f.write('val android.view.View.%s: %s get() = findViewById(R.id.%s)\n' % (name, cls, name))
