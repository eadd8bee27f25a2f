#!/usr/bin/env python3
"""Writes README.md of ROOT: fixed text + stand-ins (stubs-list.md) + files out of the build (closure)."""
import os, re, json, subprocess
HERE = os.path.dirname(os.path.abspath(__file__))
WORK = os.environ.get('BUILD_WORK', '/tmp/wedqq-build')
root = os.environ.get('ROOT', os.path.dirname(os.path.dirname(HERE)))
closure = set(l.strip() for l in open(os.environ.get('OUT', os.path.join(WORK, 'closure.txt'))) if l.strip())
why = json.load(open(os.path.join(WORK, 'closure-why.json')))
manual = {}
if os.path.exists(os.path.join(HERE, 'stayout.tsv')):
    for l in open(os.path.join(HERE, 'stayout.tsv')):
        if '\t' in l:
            p, w = l.rstrip('\n').split('\t', 1)
            manual[p.strip()] = w.strip()
os.chdir(root)
first = subprocess.run(['git', 'ls-tree', '-r', '--name-only', subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[0], 'src/main/java'], capture_output=True, text=True).stdout.split()
out = []
for f in sorted(first):
    rel = f[len('src/main/java/'):]
    if f.endswith('.kt'):
        if '/' + rel + '"' in open('pom.xml').read():
            continue
        out.append((rel, manual.get(rel, 'Kotlin file: uses kotlinx.android.synthetic (the retired Kotlin Android Extensions), which this build has no plugin for')))
        continue
    if not os.path.exists(f):
        continue
    if f in closure:
        continue
    if rel in manual:
        out.append((rel, manual[rel])); continue
    w = why.get(f)
    if not w:
        out.append((rel, 'does not compile yet')); continue
    it, msg, sym = w
    sym = re.sub(r'^(class|variable|method|interface)\s+', '', sym)
    if it > 1 and msg.startswith('cannot find symbol'):
        out.append((rel, 'needs %s, which is out of the build' % sym))
    else:
        m = msg + ((' (' + sym + ')') if sym else '')
        out.append((rel, 'does not compile yet: ' + m))
stubs = open(os.path.join(HERE, 'stubs-list.md')).read().split('\n', 2)[2].strip() if os.path.exists(os.path.join(HERE, 'stubs-list.md')) else ''
head = open(os.path.join(HERE, 'readme-head.md')).read()
body = head.replace('@STUBS@', stubs).replace('@NOUT@', str(len(out)))
body += '\n'.join('- `%s`: %s' % r for r in out) + '\n'
open('README.md', 'w').write(body)
print(len(out), 'files out')
