#!/usr/bin/env python3
"""Prints the first commit's source files that no build list names, by folder (for the README); pieces merged
into their class (X.2.java) are gone and not counted.
usage: tools/left-out.py   (from the project root; reads git's first commit and build-lists/*.txt)"""
import collections, glob, os, subprocess
root = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
first = subprocess.run(['git', 'ls-tree', '-r', '--name-only', root, 'src/main/java'], capture_output=True, text=True).stdout.split()
listed = {l.split('#', 1)[0].strip() for f in glob.glob('build-lists/*.txt') for l in open(f)}
out = collections.defaultdict(list)
for p in first:
    if p.endswith(('.java', '.kt')) and p not in listed and os.path.exists(p):  # merged pieces are gone
        folder, name = p.rsplit('/', 1)
        out[folder[len('src/main/java/'):]].append(name)
for folder in sorted(out):
    print(f'- `{folder}` ({len(out[folder])}): ' + ', '.join(sorted(out[folder])))
