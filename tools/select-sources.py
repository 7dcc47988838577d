#!/usr/bin/env python3
"""Growing build: copies the files named in build-lists/*.txt into <out> (the one source root that
kapt, kotlinc and javac read). A list line is a path from the project root, under src/main/java/ or
stubs/java/; '#' starts a comment. The first commit's files join a list once they compile, added
files when they are written; a listed file that is missing fails the build.
A third argument names one more list (a developer's work in progress, -Dwip.list=FILE), read the same way.
usage: select-sources.py <basedir> <out dir> [<extra list>]"""
import glob, os, shutil, sys
base, out = sys.argv[1], sys.argv[2]
ROOTS = ('src/main/java/', 'stubs/java/')
shutil.rmtree(out, ignore_errors=True)
seen, bad = set(), []
extra = [sys.argv[3]] if len(sys.argv) > 3 and sys.argv[3].strip() else []
for lst in sorted(glob.glob(os.path.join(base, 'build-lists', '*.txt'))) + extra:
    for line in open(lst, encoding='utf-8'):
        p = line.split('#', 1)[0].strip()
        if not p or p in seen:
            continue
        seen.add(p)
        root = next((r for r in ROOTS if p.startswith(r)), None)
        src = os.path.join(base, p)
        if root is None or not os.path.isfile(src):
            bad.append(f'{os.path.basename(lst)}: {p}')
            continue
        dst = os.path.join(out, p[len(root):])
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy2(src, dst)
if bad:
    sys.exit('build-lists name files that are not there or not under a source root:\n  ' + '\n  '.join(bad))
print(f'select-sources: {len(seen)} files')
