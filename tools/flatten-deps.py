#!/usr/bin/env python3
"""Resolve androidx/AAR dependency graphs the way Gradle does (highest version wins) and
print a flat Maven <dependencies> block: every artifact with its real type (from the POM's
<packaging>) and <exclusions>*:*</exclusions>, because many AAR POMs name their AAR
dependencies without <type>aar</type> and Maven then looks for jars that do not exist.
usage: tools/flatten-deps.py G:A:V [G:A:V ...]   (roots; missing POMs are fetched with mvn)
Groups in PASS_THROUGH keep Maven's own transitive resolution (their POMs are fine)."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
PASS_THROUGH = ('org.jetbrains', 'com.google.guava', 'com.google.errorprone', 'org.jspecify', 'com.squareup.okhttp3',
                'com.squareup.okio', 'io.reactivex', 'com.google.code.gson')
NS = '{http://maven.apache.org/POM/4.0.0}'
# old support library: dropped, the jetifier step rewrites references to it into androidx
SKIP = ('com.android.support', 'android.arch.')
# declared by the project itself at its own Kotlin version
SKIP_OUT = ('org.jetbrains.kotlin:kotlin-stdlib',)

def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r'[.\-]', v)]

def pom(g, a, v):
    path = f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
    if not os.path.exists(path):
        subprocess.run(['mvn', '-B', '-q', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom',
                        '-Dtransitive=false'], stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    if not os.path.exists(path):
        print(f'not served, left out: {g}:{a}:{v}', file=sys.stderr)
        return None, []
    root = ET.parse(path).getroot()
    t = lambda e, n: (e.findtext(NS + n) or '').strip()
    packaging = t(root, 'packaging') or 'jar'
    deps = []
    for d in root.findall(f'{NS}dependencies/{NS}dependency'):
        scope = t(d, 'scope') or 'compile'
        if scope not in ('compile', 'runtime') or t(d, 'optional') == 'true':
            continue
        dv = t(d, 'version').strip('[]')
        if '${' in dv:
            dv = v if 'version' in dv else dv
        if dv:  # versions from a BOM: left to the pass-through groups
            deps.append((t(d, 'groupId'), t(d, 'artifactId'), dv))
    return packaging, deps

best, pack = {}, {}
todo = [tuple(x.split(':')[:3]) for x in sys.argv[1:]]
while todo:
    g, a, v = todo.pop()
    k = (g, a)
    if g.startswith(SKIP):
        continue
    if k in best and vkey(best[k]) >= vkey(v):
        continue
    best[k] = v
    if g.startswith(PASS_THROUGH):
        pack[k] = 'passthrough'; continue
    p, deps = pom(g, a, v)
    if p is None:
        del best[k]; continue
    pack[k] = p
    todo.extend(deps)

for (g, a), v in sorted(best.items()):
    p = pack[(g, a)]
    if f'{g}:{a}'.startswith(SKIP_OUT):
        continue
    if p == 'passthrough':
        print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>')
        continue
    typ = '' if p in ('jar', 'bundle') else f'<type>{p}</type>'
    print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}'
          f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
