#!/usr/bin/env python3
"""Build upkeep (not run by CI). With aapt run once (mvn -B generate-sources), set BUILD_WORK to a scratch folder and
put there cp.txt (mvn dependency:build-classpath -Dmdep.outputFile=$BUILD_WORK/cp.txt) and aar-classes (a copy of
target/classes right after generate-sources). Then: closure.py; set-includes.py; mvn compile; gen-manifest.py;
gen-readme.py (stayout.tsv gives the why of files judged to stay out; stubs-list.md the stand-ins).

Finds the largest set of first-commit Java files that compiles closed (no sourcepath): drop files with
errors until none remain. Writes $BUILD_WORK/closure.txt (paths under src/main/java)."""
import subprocess, re, os, sys, glob
HERE = os.path.dirname(os.path.abspath(__file__))
WORK = os.environ.get('BUILD_WORK', '/tmp/wedqq-build')
root = os.environ.get('ROOT', os.path.dirname(os.path.dirname(HERE)))
os.chdir(root)
first = subprocess.run(['git', 'ls-tree', '-r', '--name-only', 'HEAD~0' if False else subprocess.run(['git','rev-list','--max-parents=0','HEAD'],capture_output=True,text=True).stdout.split()[0], 'src/main/java'], capture_output=True, text=True).stdout.split()
cand = [f for f in first if f.endswith('.java') and os.path.exists(f)]
skip = set(l.strip() for l in open(os.path.join(WORK, 'closure-skip.txt'))) if os.path.exists(os.path.join(WORK, 'closure-skip.txt')) else set()
cand = [f for f in cand if f not in skip]
# new (non-first-commit) project files also take part, but are not listed
extra = [f for f in glob.glob('src/main/java/**/*.java', recursive=True) if f not in set(first)]
stubs = glob.glob('stubs/**/*.java', recursive=True)
rgen = glob.glob('target/generated-sources/r/**/*.java', recursive=True)
cp = open(os.path.join(WORK, 'cp.txt')).read().strip() + ':' + WORK + '/aar-classes'
C = set(cand) | set(extra)
it = 0
why = {}
while True:
    it += 1
    files = sorted(C) + stubs + rgen
    open('/tmp/closure-args.txt', 'w').write('\n'.join(files))
    r = subprocess.run(['javac', '-d', '/tmp/closure-out', '-cp', cp, '-sourcepath', '', '-proc:none', '-nowarn',
                        '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8', '@/tmp/closure-args.txt'],
                       capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M))
    for m in re.finditer(r'^(\S+\.java):\d+: error: (.*)\n(.*)\n.*\n(?:\s+symbol:\s+(.*)\n)?', r.stderr, re.M):
        if m.group(1) in C and m.group(1) not in why:
            why[m.group(1)] = (it, m.group(2).strip(), (m.group(4) or '').strip())
    badC = bad & C
    print('pass', it, 'files', len(C), 'bad', len(badC), 'bad outside', len(bad - C), file=sys.stderr)
    if bad - C:
        print('\n'.join(sorted(bad - C)[:20]), file=sys.stderr)
        if not badC:
            break
    if not badC:
        break
    C -= badC
open(os.environ.get('OUT', os.path.join(WORK, 'closure.txt')), 'w').write('\n'.join(sorted(C)) + '\n')
print(len([f for f in C if f in set(cand)]), 'first-commit files compile closed', file=sys.stderr)
import json
json.dump(why, open(os.path.join(WORK, 'closure-why.json'), 'w'), indent=0)
