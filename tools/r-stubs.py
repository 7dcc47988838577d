#!/usr/bin/env python3
"""aapt --extra-packages writes a full copy of R.java (~2.5 MB with javadoc) per package.
Instead: one full R for the app package (nested classes made non-final), and for every other
package a small R whose nested classes extend the app's (static fields resolve through the
superclass both in javac/kotlinc and in the JVM, for the AARs' compiled references).
ButterKnife's R2 (constant copy of R) is written the same way for the packages of the 4th argument.
usage: r-stubs.py <gen dir> <app package> <pkg:pkg:...> [<R2 pkg:pkg:...>]"""
import os, re, sys
gen, app, pkgs = sys.argv[1], sys.argv[2], [p for p in sys.argv[3].split(':') if p]
r2 = [p for p in (sys.argv[4] if len(sys.argv) > 4 else '').split(':') if p]
main = os.path.join(gen, *app.split('.'), 'R.java')
src = open(main, encoding='utf-8').read()
src = re.sub(r'/\*\*.*?\*/\s*', '', src, flags=re.S)          # drop the javadoc (most of the size)
src = src.replace('public static final class ', 'public static class ')
open(main, 'w', encoding='utf-8').write(src)
inner = re.findall(r'public static class (\w+) \{', src)
body = ''.join(f'    public static final class {c} extends {app}.R.{c} {{}}\n' for c in inner)
for name, targets in (('R', [p for p in pkgs if p != app]), ('R2', r2)):
    for p in targets:
        d = os.path.join(gen, *p.split('.'))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, name + '.java'), 'w').write(f'package {p};\n\npublic final class {name} {{\n{body}}}\n')
